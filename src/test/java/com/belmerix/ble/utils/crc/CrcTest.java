/*
 * Checks the CRC-8 preset the MyLife frames use. Run over the ASCII check string, the calculator
 * must return the preset's own check value. The set-timezone frame must be its four body bytes
 * followed by their CRC and must pass PackageUtil's check. The PCL-on frame is just 0x00 with
 * nothing appended.
 */
package com.belmerix.ble.utils.crc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmerix.ble.bgm.mylife.cmd.MyLifeBGMCommandManager;
import com.belmerix.ble.utils.PackageUtil;
import com.belmerix.gm722.utils.crc.predefined.Crc8;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The MyLife meter's CRC-8 check value ("123456789") and its command frames. */
public class CrcTest {
    private static final byte[] CHECK = "123456789".getBytes(StandardCharsets.US_ASCII);

    private static long crc(AlgorithmParams params, byte[] data) {
        // Covers the whole array, from offset 0 for its full length.
        return new CrcCalculator(params).calculateCrc(data, 0, data.length);
    }

    @Test
    public void theMyLifeCrc8MatchesItsOwnCheckValue() {
        AlgorithmParams p = Crc8.INSTANCE.getCcitt();
        assertEquals(p.getCheck(), crc(p, CHECK));
    }

    @Test
    public void myLifeFramesEndWithTheCrcOfAllBytesBeforeItExceptPcl() {
        List<Byte> frame = MyLifeBGMCommandManager.INSTANCE.getSetTimezone().getDataWithChecksum();
        byte[] body = {(byte) 0xB0, 0x32, 0x01, 0x00};
        // copyOf pads the body to five bytes, leaving the last slot for the CRC.
        byte[] expected = Arrays.copyOf(body, 5);
        expected[4] = (byte) crc(Crc8.INSTANCE.getCcitt(), body);
        assertEquals(toList(expected), frame);
        assertTrue(PackageUtil.INSTANCE.validateCRC8Checksum(expected));
        // The PCL-on command is the single byte 0x00, with no CRC added.
        assertEquals(toList(new byte[]{0x00}), MyLifeBGMCommandManager.INSTANCE.getSetPclOn().getDataWithChecksum());
    }

    private static List<Byte> toList(byte[] b) {
        Byte[] boxed = new Byte[b.length];
        for (int i = 0; i < b.length; i++) boxed[i] = b[i];
        return Arrays.asList(boxed);
    }
}

/* Stand-in for the time server tick.stdtime.gov.tw (not reachable here): a minimal SNTP server (RFC 4330) on
 * UDP 127.0.0.1:123 that answers each client request (mode 3) with this machine's clock (mode 4, stratum 1),
 * so JWTHelper and NetworkController get their time from it. */
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.time.Instant;
import java.util.function.Consumer;

final class Sntp implements Runnable {

    private static final long SECONDS_1900_TO_1970 = 2_208_988_800L;

    private final DatagramSocket socket;
    private final Consumer<String> log;

    private Sntp(DatagramSocket socket, Consumer<String> log) {
        this.socket = socket;
        this.log = log;
    }

    /** Binds the UDP port and answers in a daemon thread; returns null (and logs why) when the port is taken. */
    static Sntp start(String address, int port, Consumer<String> log) {
        try {
            DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port));
            Sntp sntp = new Sntp(s, log);
            Thread t = new Thread(sntp, "stub-backend-sntp");
            t.setDaemon(true);
            t.start();
            return sntp;
        } catch (IOException e) {
            log.accept("SNTP not started on " + address + ":" + port + " (" + e.getMessage() + "); JWTHelper falls back to the device clock");
            return null;
        }
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                Instant received = Instant.now();
                if (in.getLength() < 48) continue;
                int mode = buf[0] & 0x7;
                if (mode != 3) continue;
                int version = (buf[0] >> 3) & 0x7;
                byte[] out = new byte[48];
                out[0] = (byte) ((0 << 6) | ((version == 0 ? 4 : version) << 3) | 4);
                out[1] = 1;                       // stratum 1: a primary reference
                out[2] = buf[2];                  // poll interval as asked
                out[3] = (byte) -20;              // precision, about one microsecond
                out[12] = 'L';                    // reference id "LOCL": the local clock
                out[13] = 'O';
                out[14] = 'C';
                out[15] = 'L';
                writeTimestamp(out, 16, received);                 // reference time
                System.arraycopy(buf, 40, out, 24, 8);             // originate = the client's transmit time
                writeTimestamp(out, 32, received);                 // receive time
                writeTimestamp(out, 40, Instant.now());            // transmit time
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                log.accept("SNTP answer failed: " + e.getMessage());
            }
        }
    }

    static void writeTimestamp(byte[] b, int offset, Instant t) {
        long seconds = t.getEpochSecond() + SECONDS_1900_TO_1970;
        long fraction = ((long) t.getNano() << 32) / 1_000_000_000L;
        for (int i = 0; i < 4; i++) b[offset + i] = (byte) (seconds >>> (24 - 8 * i));
        for (int i = 0; i < 4; i++) b[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
    }
}

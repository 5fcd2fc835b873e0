/* Stand-in for a blood glucose meter (a device, not software any registry serves): one reading stored in the
 * meter's memory, packed as the meter sends it — 6 bytes: month split over the top bits of bytes 0 and 1, day-1,
 * hour, minute, two-digit year, a 10-bit value with the marker and control-solution flags beside it (a soft-security
 * meter keeps two marker bits, a full-security one three). */
package meter;

public final class Reading {

    final int year;
    final int month;
    final int day;
    final int hour;
    final int minute;
    final int value;
    /** 0 none, 1 and 2 the two marker bits, 3 both; a full-security meter's marker takes 0..7. */
    final int marker;
    final boolean controlSolution;

    public Reading(int year, int month, int day, int hour, int minute, int mgdl, int marker, boolean controlSolution) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.value = mgdl;
        this.marker = marker;
        this.controlSolution = controlSolution;
    }

    public Reading(int year, int month, int day, int hour, int minute, int mgdl) {
        this(year, month, day, hour, minute, mgdl, 0, false);
    }

    /** The 6 bytes of this reading; the time-zone bits carry the zone index the meter was set to. */
    byte[] bytes(int timeZoneIndex) {
        int m = month - 1;
        int v = Math.min(value, 1023);
        byte[] b = new byte[6];
        b[0] = (byte) ((m & 3) << 6 | (day - 1));
        b[1] = (byte) ((m >> 2) << 6 | hour | (timeZoneIndex & 1) << 5);
        b[2] = (byte) (minute | ((timeZoneIndex >> 1) & 3) << 6);
        b[3] = (byte) (year % 100);
        b[4] = (byte) ((v >> 8) | (controlSolution ? 0x04 : 0) | ((marker & 1) << 3) | ((marker & 2) << 4)
                | ((timeZoneIndex >> 3) & 3) << 6);
        b[5] = (byte) v;
        return b;
    }

    /** The same 6 bytes as a full-security meter packs them: the marker in three bits (3..5) of byte 4. */
    byte[] fullBytes(int timeZoneIndex) {
        byte[] b = bytes(timeZoneIndex);
        b[4] = (byte) ((b[4] & 0xC7) | (marker & 7) << 3);
        return b;
    }
}

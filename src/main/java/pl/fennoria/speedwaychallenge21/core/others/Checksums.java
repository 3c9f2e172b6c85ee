/*
 * Computes a CRC32 over the first len bytes of an array, resetting one shared checksum object on
 * each call.
 */
package pl.fennoria.speedwaychallenge21.core.others;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Checksums {
    private static final Checksum crc = new CRC32();

    public static long checksum(byte[] data, int len) {
        crc.reset();
        crc.update(data, 0, len);
        return crc.getValue();
    }
}

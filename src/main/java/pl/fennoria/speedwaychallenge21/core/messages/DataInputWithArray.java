/*
 * Extends DataInput with readers for whole arrays of bytes, floats, ints, longs, shorts and
 * strings. The message stream constructors read through this interface.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.DataInput;
import java.io.IOException;

public interface DataInputWithArray extends DataInput {
    byte[] readByteArray() throws IOException;

    float[] readFloatArray() throws IOException;

    int[] readIntArray() throws IOException;

    long[] readLongArray() throws IOException;

    short[] readShortArray() throws IOException;

    String[] readStringArray() throws IOException;
}

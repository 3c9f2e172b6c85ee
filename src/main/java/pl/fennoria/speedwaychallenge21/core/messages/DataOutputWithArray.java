/*
 * Extends DataOutput with writers for whole arrays and for any WritableObject. Each message's
 * writeObject writes through this interface, mirroring the readers of DataInputWithArray.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.DataOutput;
import java.io.IOException;

public interface DataOutputWithArray extends DataOutput {
    void writeByteArray(byte[] byteArray) throws IOException;

    void writeFloatArray(float[] floatArray) throws IOException;

    void writeIntArray(int[] intArray) throws IOException;

    void writeLongArray(long[] longArray) throws IOException;

    void writeObject(WritableObject writableObject) throws IOException;

    void writeShortArray(short[] shortArray) throws IOException;

    void writeStringArray(String[] stringArray) throws IOException;
}

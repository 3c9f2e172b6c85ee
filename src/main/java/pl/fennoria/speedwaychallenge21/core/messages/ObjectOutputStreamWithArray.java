/*
 * Writes arrays as an int count followed by each element, and writes nested objects by letting
 * them write themselves into this same stream, the format ObjectInputStreamWithArray reads.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectOutputStreamWithArray extends ObjectOutputStream implements DataOutputWithArray {
    /**
     * The superclass constructor writes the stream header at once, and the reading side consumes
     * it in its own constructor.
     */
    public ObjectOutputStreamWithArray(OutputStream out) throws IOException {
        super(out);
    }

    @Override
    public void writeByteArray(byte[] buffer) throws IOException {
        // A null buffer is written as length 0, so it reads back as an empty array, not null.
        if (buffer != null) {
            writeInt(buffer.length);
            write(buffer);
        } else
            writeInt(0);
    }

    @Override
    public void writeFloatArray(float[] array) throws IOException {
        // Unlike writeByteArray there is no null check here, so a null array throws
        // NullPointerException.
        writeInt(array.length);
        for (float element : array)
            writeFloat(element);
    }

    @Override
    public void writeIntArray(int[] array) throws IOException {
        writeInt(array.length);
        for (int element : array)
            writeInt(element);
    }

    @Override
    public void writeLongArray(long[] array) throws IOException {
        writeInt(array.length);
        for (long element : array)
            writeLong(element);
    }

    @Override
    public void writeObject(WritableObject writableObject) throws IOException {
        // No Java object serialization takes place; the object's own writeObject writes its fields
        // inline into this stream.
        writableObject.writeObject(this);
    }

    @Override
    public void writeShortArray(short[] array) throws IOException {
        writeInt(array.length);
        for (short element : array)
            writeShort(element);
    }

    @Override
    public void writeStringArray(String[] array) throws IOException {
        writeInt(array.length);
        for (String element : array)
            writeUTF(element);
    }

    @Override // null is written as an empty string
    public void writeUTF(String str) throws IOException {
        if (str != null)
            super.writeUTF(str);
        else
            super.writeUTF("");
    }
}

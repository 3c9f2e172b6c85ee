/*
 * Reads length-prefixed arrays, as ObjectOutputStreamWithArray writes them, on top of Java's
 * object input stream. Each array starts with an int count that must not be negative. Storage
 * starts at no more than 1024 elements and doubles only as elements actually arrive, capped at the
 * count, so a corrupt count on a short stream ends in EOFException instead of allocating the whole
 * size up front. The returned array always has exactly the count's length.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

public class ObjectInputStreamWithArray extends ObjectInputStream implements DataInputWithArray {
    private static final int INITIAL_CAPACITY = 1024;

    /**
     * The superclass constructor reads and checks the stream header, so this must wrap a stream
     * that begins with the header an ObjectOutputStream writes.
     */
    public ObjectInputStreamWithArray(InputStream in) throws IOException {
        super(in);
    }

    private int readSize() throws IOException {
        int size = readInt();
        if (size < 0)
            throw new IOException("Invalid array size: " + size);
        return size;
    }

    /**
     * Doubles the capacity in long arithmetic so large values cannot overflow int, and never
     * returns more than size; for size 3000 the steps are 1024, 2048, 3000.
     */
    private static int grownCapacity(int current, int size) {
        return (int) Math.min(size, Math.max(1L, current * 2L));
    }

    @Override
    public byte[] readByteArray() throws IOException {
        int size = readSize();
        // A size of 0 yields an empty array and skips the loop.
        byte[] result = new byte[Math.min(size, INITIAL_CAPACITY)];
        int read = 0;
        while (read < size) {
            if (read == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            // Fills only the rest of the current buffer: with size 3000 that is 1024 bytes, then
            // 1024 more after growing to 2048, then 952 after growing to 3000.
            readFully(result, read, result.length - read);
            read = result.length;
        }
        return result;
    }

    @Override
    public float[] readFloatArray() throws IOException {
        int size = readSize();
        float[] result = new float[Math.min(size, INITIAL_CAPACITY)];
        for (int i = 0; i < size; ++i) {
            if (i == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            result[i] = readFloat();
        }
        return result;
    }

    @Override
    public int[] readIntArray() throws IOException {
        int size = readSize();
        int[] result = new int[Math.min(size, INITIAL_CAPACITY)];
        for (int i = 0; i < size; ++i) {
            if (i == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            result[i] = readInt();
        }
        return result;
    }

    @Override
    public long[] readLongArray() throws IOException {
        int size = readSize();
        long[] result = new long[Math.min(size, INITIAL_CAPACITY)];
        for (int i = 0; i < size; ++i) {
            if (i == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            result[i] = readLong();
        }
        return result;
    }

    @Override
    public short[] readShortArray() throws IOException {
        int size = readSize();
        short[] result = new short[Math.min(size, INITIAL_CAPACITY)];
        for (int i = 0; i < size; ++i) {
            if (i == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            result[i] = readShort();
        }
        return result;
    }

    @Override
    public String[] readStringArray() throws IOException {
        int size = readSize();
        String[] result = new String[Math.min(size, INITIAL_CAPACITY)];
        for (int i = 0; i < size; ++i) {
            if (i == result.length)
                result = Arrays.copyOf(result, grownCapacity(result.length, size));
            // Elements written as null come back as empty strings.
            result[i] = readUTF();
        }
        return result;
    }
}

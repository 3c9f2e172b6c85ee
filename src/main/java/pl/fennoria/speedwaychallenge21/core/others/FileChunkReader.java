/*
 * Reads a whole file into memory once, then hands out copies of it by offset in pieces of up to 10
 * KB.
 */
package pl.fennoria.speedwaychallenge21.core.others;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Arrays;

public class FileChunkReader {
    private final byte[] data;

    public int getLength() {
        return data.length;
    }

    public byte[] readChunk(int offset) {
        int chunkSize = 10 * 1024; // 10 KB;
        // The last piece is shorter: a 25,600-byte file yields 10,240, 10,240 and 5,120 bytes,
        // after which isAtEnd(25600) is true.
        if (offset + chunkSize > data.length) {
            chunkSize = data.length - offset;
        }
        return Arrays.copyOfRange(data, offset, offset + chunkSize);
    }

    public boolean isAtEnd(int offset) {
        return offset == data.length;
    }

    public FileChunkReader(File file) {
        FileHandle fileHandle = new FileHandle(file);
        data = fileHandle.readBytes();
    }
}

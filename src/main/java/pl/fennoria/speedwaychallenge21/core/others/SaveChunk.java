package pl.fennoria.speedwaychallenge21.core.others;

/**
 * Represents the data of a save file slot that is read or written in chunks, together with
 * its timestamp and total size.
 */
public class SaveChunk {
    private final long timestamp;
    private boolean complete;
    private final byte[] data;

    /**
     * @return Byte array of existing data for this file.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @return Size of the data buffer in bytes.
     */
    public int getSize() {
        return data.length;
    }

    /**
     * @return The timestamp of the save file slot.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return True if the data buffer has been filled up to its end, false otherwise.
     */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Write next chunk of file data to its byte array.
     * @param index Offset in the data buffer where the chunk is written.
     * @param bArray Byte array of converted data to write.
     */

    public void writeChunk(int index, byte[] bArray){
        // Throws if index + bArray.length exceeds the buffer. Chunks may be written in any order.
        System.arraycopy(bArray, 0, data, index, bArray.length);
        int chunkLastPosition = index + bArray.length;
        // Only a chunk ending exactly at the buffer's end sets complete, so the flag does not
        // prove every earlier byte was written. An empty chunk at offset 0 completes a zero-size
        // buffer.
        if (chunkLastPosition == data.length){
            complete = true;
        }
    }
    public SaveChunk(int slotIndex, SaveFileSlotType slotType, int slotId, long timestamp, int dataSize){
        this.timestamp = timestamp;
        // The buffer is fixed at dataSize, and getData returns this same array, not a copy.
        data = new byte[dataSize];
    }
}

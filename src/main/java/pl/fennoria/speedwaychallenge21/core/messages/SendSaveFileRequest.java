/*
 * Describes a save file about to be sent: owner user id, slot type and number, save timestamp and
 * file length. writeObject emits int, ordinal int, int, long, long, and the stream constructor
 * reads that exact sequence into final fields.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class SendSaveFileRequest extends OnlineMessage {
    private final int userId;
    private final SaveFileSlotType saveFileSlotType;
    private final int slotNo;
    private final long saveTimestamp;
    /**
     * A long, so lengths beyond the int range fit, unlike the int length in
     * SendDiagnosticFileRequest.
     */
    private final long fileLength;

    public SendSaveFileRequest(int userId, SaveFileSlotType saveFileSlotType, int slotNo, long saveTimestamp, long fileLength) {
        this.userId = userId;
        this.saveFileSlotType = saveFileSlotType;
        this.slotNo = slotNo;
        this.saveTimestamp = saveTimestamp;
        this.fileLength = fileLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public SaveFileSlotType getSaveFileSlotType() {
        return saveFileSlotType;
    }

    public long getSaveTimestamp() {
        return saveTimestamp;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(userId);
        // Sent as an ordinal and decoded with SaveFileSlotType.fromIndex, so both sides need the
        // same constant order.
        stream.writeInt(saveFileSlotType.ordinal());
        stream.writeInt(slotNo);
        stream.writeLong(saveTimestamp);
        stream.writeLong(fileLength);
    }

    public SendSaveFileRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.userId = stream.readInt();
        this.saveFileSlotType = SaveFileSlotType.fromIndex(stream.readInt());
        this.slotNo = stream.readInt();
        this.saveTimestamp = stream.readLong();
        // The two trailing longs take eight bytes each; reading either as an int would misalign
        // every later read.
        this.fileLength = stream.readLong();
    }
}

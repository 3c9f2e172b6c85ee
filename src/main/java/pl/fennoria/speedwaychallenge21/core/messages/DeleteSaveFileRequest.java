/*
 * Asks to delete a save file identified by a user id, a slot type and a slot number. writeObject
 * writes three ints, turning the slot type into its ordinal, and the stream constructor reads them
 * back in the same order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class DeleteSaveFileRequest extends OnlineMessage {
    private final int userId;
    private final SaveFileSlotType saveFileSlotType;
    private final int slotNo;

    public DeleteSaveFileRequest(int userId, SaveFileSlotType saveFileSlotType, int slotNo) {
        this.userId = userId;
        this.saveFileSlotType = saveFileSlotType;
        this.slotNo = slotNo;
    }

    public SaveFileSlotType getSaveFileSlotType() {
        return saveFileSlotType;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeInt(userId);
        // The slot type is decoded by SaveFileSlotType.fromIndex, so a round trip holds only while
        // that lookup maps each ordinal back to its own constant.
        dos.writeInt(saveFileSlotType.ordinal());
        dos.writeInt(slotNo);
    }

    public DeleteSaveFileRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        userId = dis.readInt();
        saveFileSlotType = SaveFileSlotType.fromIndex(dis.readInt());
        slotNo = dis.readInt();
    }
}

/*
 * Request made of a user id, a save slot type, a slot number and a save timestamp, all held in
 * final fields. writeObject emits three ints and a long, and the public stream constructor reads
 * them back in the same order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class SyncSaveFileRequest extends OnlineMessage {
    private final int userId;
    private final SaveFileSlotType slotType;
    private final int slotNo;
    private final long saveTimestamp;


    public SyncSaveFileRequest(int userId, SaveFileSlotType slotType, int slotNo, long saveTimestamp) {
        this.userId = userId;
        this.slotType = slotType;
        this.slotNo = slotNo;
        this.saveTimestamp = saveTimestamp;
    }

    // <editor-fold defaultstate="collapsed" desc="getters">
    public long getSaveTimestamp() {
        return saveTimestamp;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public SaveFileSlotType getSlotType() {
        return slotType;
    }

    public int getUserId() {
        return userId;
    }
    // </editor-fold>

    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeInt(userId);
        // The slot type is written as its ordinal but decoded through SaveFileSlotType.fromIndex,
        // so that method's index must line up with the constant order for the value to survive the
        // round trip.
        output.writeInt(slotType.ordinal());
        output.writeInt(slotNo);
        output.writeLong(saveTimestamp);
    }

    public SyncSaveFileRequest(DataInputWithArray input) throws IOException {
        super(input);
        userId = input.readInt();
        slotType = SaveFileSlotType.fromIndex(input.readInt());
        slotNo = input.readInt();
        saveTimestamp = input.readLong();
    }
}

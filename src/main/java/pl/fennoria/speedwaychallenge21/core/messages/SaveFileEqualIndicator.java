/*
 * Names one save slot by type and number, sent as two ints: the slot type's ordinal, then the slot
 * number.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class SaveFileEqualIndicator extends OnlineMessage {
    private final SaveFileSlotType slotType;
    private final int slotNo;

    public SaveFileEqualIndicator(SaveFileSlotType slotType, int slotNo) {
        this.slotType = slotType;
        this.slotNo = slotNo;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public SaveFileSlotType getSlotType() {
        return slotType;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(this.slotType.ordinal());
        stream.writeInt(this.slotNo);
    }

    public SaveFileEqualIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        // The ordinal is mapped back through SaveFileSlotType.fromIndex, so that lookup must match
        // the enum's constant order on both ends.
        this.slotType = SaveFileSlotType.fromIndex(stream.readInt());
        this.slotNo = stream.readInt();
    }
}

/*
 * Response naming a save slot type and a slot number together with a ServerClientCompareResult,
 * all held in final fields. The payload is three ints in fixed order: slot type, slot number,
 * compare result.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class SyncSaveFileResponse extends OnlineMessage {
    private final SaveFileSlotType saveFileSlotType;
    private final int slotNo;
    private final ServerClientCompareResult serverClientCompareResult;

    public SyncSaveFileResponse(SaveFileSlotType saveFileSlotType, int slotNo,
                                ServerClientCompareResult serverClientCompareResult) {
        this.saveFileSlotType = saveFileSlotType;
        this.slotNo = slotNo;
        this.serverClientCompareResult = serverClientCompareResult;
    }

    // <editor-fold defaultstate="collapsed" desc="getters">
    public SaveFileSlotType getSaveFileSlotType() {
        return saveFileSlotType;
    }

    public ServerClientCompareResult getServerClientCompareResult() {
        return serverClientCompareResult;
    }

    public int getSlotNo() {
        return slotNo;
    }
    // </editor-fold>

    public void writeObject(DataOutputWithArray output) throws IOException {
        // Both enums go out as ordinals, so changing the constant order of SaveFileSlotType or
        // ServerClientCompareResult changes their meaning on the reading end.
        output.writeInt(saveFileSlotType.ordinal());
        output.writeInt(slotNo);
        output.writeInt(serverClientCompareResult.ordinal());
    }

    public SyncSaveFileResponse(DataInputWithArray input) throws IOException {
        super(input);
        // Reads follow write order. For example, ints 1, 3, 0 give slot type index 1 via
        // fromIndex, slot number 3, and compare ordinal 0 via fromOrdinal.
        saveFileSlotType = SaveFileSlotType.fromIndex(input.readInt());
        slotNo = input.readInt();
        serverClientCompareResult = ServerClientCompareResult.fromOrdinal(input.readInt());
    }
}

/*
 * Reports that a rider has passed a checkpoint on a given lap. writeObject writes three ints in
 * rider, lap, checkpoint order, and the stream constructor reads them back in that order after the
 * base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class CheckpointAchievedIndicator extends OnlineMessage {

    private int riderIndex;
    private int lapIndex;
    private int checkpointId;

    public CheckpointAchievedIndicator(int riderIndex, int lapIndex, int checkpointId) {
        this.riderIndex = riderIndex;
        this.lapIndex = lapIndex;
        this.checkpointId = checkpointId;
    }

    public int getCheckpointId() {
        return checkpointId;
    }

    public int getLapIndex() {
        return lapIndex;
    }

    public int getRiderIndex() {
        return riderIndex;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        // Under the DataOutput contract each int takes four bytes, so the payload is 12 bytes
        // long; the field order must match the stream constructor.
        dos.writeInt(riderIndex);
        dos.writeInt(lapIndex);
        dos.writeInt(checkpointId);
    }

    protected CheckpointAchievedIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
        riderIndex = dis.readInt();
        lapIndex = dis.readInt();
        checkpointId = dis.readInt();
    }
}

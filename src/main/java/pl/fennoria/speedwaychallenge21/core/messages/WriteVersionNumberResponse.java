/*
 * Response carrying a DistributionStore, a version number and a success flag. The payload is two
 * ints followed by a boolean, and the stream constructor decodes them in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class WriteVersionNumberResponse extends OnlineMessage {

    private DistributionStore distributionStore;
    private int versionNumber;
    private boolean success;

    public WriteVersionNumberResponse(DistributionStore distributionStore, int versionNumber, boolean success) {
        this.distributionStore = distributionStore;
        this.versionNumber = versionNumber;
        this.success = success;
    }

    public DistributionStore getDistributionStore() {
        return distributionStore;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        // Store ordinal comes first, then version, then success. A null store throws
        // NullPointerException before anything from this method is written.
        output.writeInt(distributionStore.ordinal());
        output.writeInt(versionNumber);
        output.writeBoolean(success);
    }

    protected WriteVersionNumberResponse(DataInputWithArray input) throws IOException {
        super(input);
        // Decoded with fromOrdinal, so this end must share the writer's DistributionStore constant
        // order.
        this.distributionStore = DistributionStore.fromOrdinal(input.readInt());
        this.versionNumber = input.readInt();
        this.success = input.readBoolean();
    }
}

/*
 * Holds a DistributionStore and a version number, written as two ints (store ordinal, then
 * version) and read back in the same order, with the store decoded through
 * DistributionStore.fromOrdinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class WriteVersionNumberRequest extends OnlineMessage {

    private DistributionStore distributionStore;
    private int versionNumber;

    public WriteVersionNumberRequest(DistributionStore distributionStore, int versionNumber) {
        this.distributionStore = distributionStore;
        this.versionNumber = versionNumber;
    }

    public DistributionStore getDistributionStore() {
        return distributionStore;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        // Both values are plain ints, so swapping these two writes would not fail, but it would
        // mix up store and version on the reading side.
        output.writeInt(distributionStore.ordinal());
        output.writeInt(versionNumber);
    }

    protected WriteVersionNumberRequest(DataInputWithArray input) throws IOException {
        super(input);
        this.distributionStore = DistributionStore.fromOrdinal(input.readInt());
        this.versionNumber = input.readInt();
    }
}

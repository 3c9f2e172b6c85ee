/*
 * Carries a distribution store in a request sent under a device id, writing the store as its enum
 * ordinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class InitializeGameRequest extends UserMessage {
    private DistributionStore distributionStore;

    public InitializeGameRequest(String uniqueDeviceId, DistributionStore distributionStore) {
        super(uniqueDeviceId);
        this.distributionStore = distributionStore;
    }

    public DistributionStore getDistributionStore() {
        return distributionStore;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        // The store travels as its ordinal, so reordering DistributionStore constants changes
        // which constant the same int stands for on the other side.
        writer.writeInt(distributionStore.ordinal());
    }

    protected InitializeGameRequest(DataInputWithArray reader) throws IOException {
        super(reader);
        // The int is mapped back through DistributionStore.fromOrdinal after super(reader) has
        // consumed the fields the parent reads.
        distributionStore = DistributionStore.fromOrdinal(reader.readInt());
    }
}

/*
 * Asks for a version number for one distribution store, the only field, sent as its
 * DistributionStore ordinal and restored with DistributionStore.fromOrdinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

/**
 * GetVersionNumber allows client to start version number comparison
 */
public class GetVersionNumberRequest extends OnlineMessage {
  private DistributionStore distributionStore;

  public GetVersionNumberRequest(DistributionStore distributionStore) {
    this.distributionStore = distributionStore;
  }

  public DistributionStore getDistributionStore() {
    return distributionStore;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // The ordinal, not the name, travels, so adding or reordering DistributionStore constants
    // shifts the values unless both sides change together.
    out.writeInt(distributionStore.ordinal());
  }

  protected GetVersionNumberRequest(DataInputWithArray in) throws IOException {
    super(in);
    distributionStore = DistributionStore.fromOrdinal(in.readInt());
  }

}

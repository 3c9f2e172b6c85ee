/*
 * Returns a distribution store together with an int version number, written as two ints: the store
 * ordinal first, then the version.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

/**
 * GetVersionNumber allows client to start version number comparison
 */
public class GetVersionNumberResponse extends OnlineMessage {
  private DistributionStore distributionStore;
  private int versionNumber;

  public GetVersionNumberResponse(DistributionStore distributionStore, int versionNumber) {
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
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Ordinal first, version second; the stream constructor reads in this same order, and both
    // ends need the same DistributionStore constant order for the ordinal to map back to the right
    // store.
    out.writeInt(distributionStore.ordinal());
    out.writeInt(versionNumber);
  }

  protected GetVersionNumberResponse(DataInputWithArray in) throws IOException {
    super(in);
    distributionStore = DistributionStore.fromOrdinal(in.readInt());
    versionNumber = in.readInt();
  }

}

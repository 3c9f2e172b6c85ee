/*
 * Describes the line-up of a competition: start positions, nicknames, ranking points, logo names
 * and one distribution store per entry. writeObject writes the four plain arrays as they are and
 * then converts the stores into an int array of ordinals. The stream constructor reads the same
 * sequence and maps each ordinal back through DistributionStore.fromOrdinal. The arrays are final
 * and shared with callers through the getters.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class CompetitionLineupIndicator extends OnlineMessage {
    private final int[] startPositions;
    private final String[] userNickNames;
    private final int[] rankingPoints;
    private final String[] logoNames;
    private final DistributionStore[] distributionStores;

    public CompetitionLineupIndicator(int[] startPositions, String[] userNickNames, int[] rankingPoints,
                                      String[] logoNames, DistributionStore[] distributionStores) {
        this.startPositions = startPositions;
        this.userNickNames = userNickNames;
        this.rankingPoints = rankingPoints;
        this.logoNames = logoNames;
        this.distributionStores = distributionStores;
    }

    public DistributionStore[] getDistributionStores() {
        return distributionStores;
    }

    public String[] getLogoNames() {
        return logoNames;
    }

    public int[] getRankingPoints() {
        return rankingPoints;
    }

    public int[] getStartPositions() {
        return startPositions;
    }

    public String[] getUserNickNames() {
        return userNickNames;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeIntArray(startPositions);
        dos.writeStringArray(userNickNames);
        dos.writeIntArray(rankingPoints);
        dos.writeStringArray(logoNames);
        // Enums have no array writer, so the stores become an int array of the same length; for
        // example, three stores give three ordinals, written as one int array. Every element must
        // be non-null, because ordinal() is called on each.
        int[] stores = new int[distributionStores.length];
        for (int i = 0; i < distributionStores.length; i++)
            stores[i] = distributionStores[i].ordinal();
        // Written last, so it is also read last in the stream constructor.
        dos.writeIntArray(stores);
    }

    protected CompetitionLineupIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
        startPositions = dis.readIntArray();
        userNickNames = dis.readStringArray();
        rankingPoints = dis.readIntArray();
        logoNames = dis.readStringArray();
        // The array length comes from the stream, so the decoded stores array always has as many
        // entries as were sent, whatever the other arrays' lengths are.
        int[] stores = dis.readIntArray();
        distributionStores = new DistributionStore[stores.length];
        for (int i = 0; i < stores.length; i++)
            distributionStores[i] = DistributionStore.fromOrdinal(stores[i]);
    }
}

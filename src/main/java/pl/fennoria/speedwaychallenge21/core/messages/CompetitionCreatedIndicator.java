/*
 * Announces a created competition. It carries the competition id, the track, weather and audience
 * values, the track grip, four per-player arrays and a rules index. writeObject writes these as a
 * fixed sequence of strings, ints, a float and arrays, and the stream constructor reads the same
 * sequence after the base constructor. The getters hand out the stored arrays themselves, so
 * callers share them with the message.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class CompetitionCreatedIndicator extends OnlineMessage {
    private String competitionId;
    private String trackFileName;
    /**
     * A raw int; nothing in this class turns it into or checks it against an enum.
     */
    private int weatherOrdinal;
    private int audience;
    private float trackGrip;
    /**
     * Each of the four arrays below is stored as given and written with its own array call, so
     * their lengths travel separately and nothing here checks that they match.
     */
    private int[] playerIds;
    private String[] playerNames;
    private int[] rankingPoints;
    private String[] logoNames;
    private int rulesIndex;

    public CompetitionCreatedIndicator(String competitionId, String trackFileName, int weatherOrdinal, int audience,
                                       float trackGrip, int[] playerIds, String[] playerNames, int[] rankingPoints,
                                       String[] logoNames, int rulesIndex) {
        this.competitionId = competitionId;
        this.trackFileName = trackFileName;
        this.weatherOrdinal = weatherOrdinal;
        this.audience = audience;
        this.trackGrip = trackGrip;
        this.playerIds = playerIds;
        this.playerNames = playerNames;
        this.rankingPoints = rankingPoints;
        this.logoNames = logoNames;
        this.rulesIndex = rulesIndex;
    }

    public int getAudience() {
        return audience;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String[] getLogoNames() {
        return logoNames;
    }

    public int[] getPlayerIds() {
        return playerIds;
    }

    public String[] getPlayerNames() {
        return playerNames;
    }

    public int[] getRankingPoints() {
        return rankingPoints;
    }

    public int getRulesIndex() {
        return rulesIndex;
    }

    public String getTrackFileName() {
        return trackFileName;
    }

    public float getTrackGrip() {
        return trackGrip;
    }

    public int getWeatherOrdinal() {
        return weatherOrdinal;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeUTF(competitionId);
        dos.writeUTF(trackFileName);
        dos.writeInt(weatherOrdinal);
        dos.writeInt(audience);
        // The float sits between the audience int and the first array; moving any write means
        // moving the matching read in the stream constructor as well.
        dos.writeFloat(trackGrip);
        dos.writeIntArray(playerIds);
        dos.writeStringArray(playerNames);
        dos.writeIntArray(rankingPoints);
        dos.writeStringArray(logoNames);
        // Written last, after all four arrays, so a reader must consume every array before it can
        // reach this value.
        dos.writeInt(rulesIndex);
    }

    protected CompetitionCreatedIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
        competitionId = dis.readUTF();
        trackFileName = dis.readUTF();
        weatherOrdinal = dis.readInt();
        audience = dis.readInt();
        trackGrip = dis.readFloat();
        playerIds = dis.readIntArray();
        playerNames = dis.readStringArray();
        rankingPoints = dis.readIntArray();
        logoNames = dis.readStringArray();
        rulesIndex = dis.readInt();
    }
}

/*
 * Holds one player's ranking entry and moves it over the message stream. Seven fields are written
 * in a fixed order, and the stream constructor reads them back in that order through the main
 * constructor. That constructor also recomputes the ended-games average, which is never sent.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class OnlineRankingRow implements WritableObject {
    private int userId;
    private int place;
    private String name;
    private int pointsSum;
    private int gamesCount;
    private int gamesEndedPointsSum;
    private int gamesEndedCount;
    /**
     * Set only in the constructor and never written to the stream, so a receiver gets it by
     * recomputing it; it stays 0 when no game has ended.
     */
    private float gamesEndedPointsAverage;

    public int getGamesEndedCount() {
        return gamesEndedCount;
    }

    public float getGamesEndedPointsAvgForRace() {
        return gamesEndedPointsAverage;
    }

    public int getGamesFailedCount() {
        // For example, 10 games with 7 ended gives 3.
        return this.gamesCount - this.gamesEndedCount;
    }

    public OnlineRankingRow(int userId, int place, String name, int pointsSum, int gamesCount, int gamesEndedPointsSum, int gamesEndedCount) {
        this.userId = userId;
        this.place = place;
        this.name = name;
        this.pointsSum = pointsSum;
        this.gamesCount = gamesCount;
        this.gamesEndedPointsSum = gamesEndedPointsSum;
        this.gamesEndedCount = gamesEndedCount;
        if (gamesEndedCount > 0)
            gamesEndedPointsAverage = ((float) gamesEndedPointsSum / (float) gamesEndedCount) / 4f;
    }

    public String getName() {
        return name;
    }

    public int getPlace() {
        return place;
    }

    public int getPointsSum() {
        return pointsSum;
    }

    public int getUserId() {
        return userId;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(userId);
        stream.writeInt(place);
        stream.writeUTF(name);
        stream.writeInt(pointsSum);
        stream.writeInt(gamesCount);
        stream.writeInt(gamesEndedPointsSum);
        stream.writeInt(gamesEndedCount);
    }

    public OnlineRankingRow(DataInputWithArray stream) throws IOException {
        // Java evaluates arguments left to right, so these reads happen in the same order as the
        // writes in writeObject.
        this(stream.readInt(), stream.readInt(), stream.readUTF(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt());
    }
}

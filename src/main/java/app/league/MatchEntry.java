/*
 * Holds one roster move: a rider, the game time it happened, the team the rider left (firstTeam)
 * and the team the rider joined (secondTeam). Either team may be null. The fields are final, and
 * two shared comparators order entries by their game time.
 */
package app.league;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class MatchEntry {
    /**
     * Sorts ascending by game time in milliseconds. The long difference is reduced to -1, 0 or 1
     * rather than cast to int, so gaps beyond the int range keep their sign. Example: 1000 vs 400
     * gives 600, so 1.
     */
    public static final Comparator<MatchEntry> byTime = new Comparator<MatchEntry>() {
        public int compare(MatchEntry o1, MatchEntry o2) {
            long signum = o1.getTime().getTimeMillis() - o2.getTime().getTimeMillis();
            if (signum == 0) return 0;
            if (signum > 0) return 1;
            return -1;
        }
    };
    
    /**
     * Calls byTime with the arguments swapped, so later entries sort first. On equal times, an
     * entry with no second team sorts after one that has one: o1 without a second team and o2 with
     * one returns 1. If both or neither have one, the result stays 0.
     */
    public static final Comparator<MatchEntry> byTimeThenOwner = new Comparator<MatchEntry>() {
        public int compare(MatchEntry o1, MatchEntry o2) {
            int result = MatchEntry.byTime.compare(o2, o1);
            if (result == 0) {
                if (o1.getSecondTeam() == null && o2.getSecondTeam() != null) return 1;
                if (o1.getSecondTeam() != null && o2.getSecondTeam() == null) return -1;
            }
            return result;
        }
    };
    
    private final GameDate time;
    private final Rider race;
    private final Team firstTeam;
    private final Team secondTeam;

    public MatchEntry(GameDate time, Rider race, Team firstTeam, Team secondTeam) {
        // Keeps its own clone of the date rather than the caller's instance.
        this.time = time.clone();
        this.race = race;
        this.firstTeam = firstTeam;
        this.secondTeam = secondTeam;
    }

    public GameDate getTime() {
        return time;
    }

    public Team getFirstTeam() {
        return firstTeam;
    }

    public Rider getRace() {
        return race;
    }

    public Team getSecondTeam() {
        return secondTeam;
    }
}

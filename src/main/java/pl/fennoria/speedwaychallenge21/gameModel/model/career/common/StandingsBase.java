package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Iterator;

import app.league.League;
import app.league.LeagueTeam;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

/**
 * Keeps standing entries in two lists, active and completed. Entries move from active to
 * completed, and all lookups compare team and rider by identity, not equals.
 */
public abstract class StandingsBase {

    protected ArrayList<StandingEntry> active;
    protected ArrayList<StandingEntry> completed;

    protected StandingsBase() {
        this.active = new ArrayList<StandingEntry>();
        this.completed = new ArrayList<StandingEntry>();
    }

    /**
     * Adds to completed only if the item was on the active list, so an entry is never on both
     * lists through this call.
     */
    public boolean moveToCompleted(StandingEntry item) {
        if (this.active.remove(item)) {
            this.completed.add(item);
            return true;
        }

        return false;
    }

    public boolean addActive(StandingEntry item) {
        return this.active.add(item);
    }

    public boolean removeCompleted(StandingEntry item) {
        return this.completed.remove(item);
    }

    /**
     * Always returns true; the lists are not changed.
     */
    public boolean setFinishedFlag(StandingEntry item, boolean isFinished) {
        item.setFinished(isFinished);
        return true;
    }

    // Verifies if result has entry on active list.
    public boolean hasEntry(Rider result, Team team) {
        Iterator<StandingEntry> finished = this.active.iterator();

        while (finished.hasNext()) {
            StandingEntry entry = finished.next();

            if (entry.getResult() == result && entry.getRider() == team) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces completed standing of the same team and rider with the given one.
     */
    public void replaceEntry(StandingEntry item) {
        for (int i = 0; i < this.completed.size(); i++) {
            StandingEntry team = this.completed.get(i);

            if (team.getRider() == item.getRider() && team.getResult() == item.getResult()) {
                this.removeCompleted(team);
                this.moveToCompleted(item);
                break;
            }
        }
    }

    /**
     * Returns null when the index is past the end; a negative index still throws.
     */
    public StandingEntry getCompletedAt(int index) {
        return (this.completed.size() > index) ? this.completed.get(index) : null;
    }

    public ArrayList<StandingEntry> getCompletedList() {
        return this.completed;
    }

    /**
     * Finds completed entries of teams from the given league for the given rider.
     */
    public ArrayList<StandingEntry> findByGroup(League match, Rider validate) {

        ArrayList<StandingEntry> result = new ArrayList<StandingEntry>();

        // Verifies teams competing in league.
        for (int i = 0; i < this.completed.size(); i++) {

            // Reading entry.
            StandingEntry team = this.completed.get(i);

            Team player = team.getRider();

            if (player instanceof LeagueTeam && ((LeagueTeam) player).getLeague() == match
                    && team.getResult() == validate) {
                // Adding result
                result.add(team);
            }
        }

        return result;
    }

    public StandingEntry findCompleted(Team team, Rider filter) {

        // Looking for first entry with the same team and rider.
        Iterator<StandingEntry> finished = this.completed.iterator();

        while (finished.hasNext()) {
            StandingEntry entry = finished.next();

            if (entry.getRider() == team && entry.getResult() == filter) {
                return entry;
            }
        }

        return null;
    }

    public StandingEntry getActiveAt(int index) {
        return (this.active.size() > index) ? this.active.get(index) : null;
    }

    public StandingEntry findActive(Team team, Rider filter) {

        // Looking for first entry with the same team and rider.
        Iterator<StandingEntry> active = this.active.iterator();

        while (active.hasNext()) {
            StandingEntry entry = active.next();

            if (entry.getRider() == team && entry.getResult() == filter) {
                return entry;
            }
        }

        return null;
    }

    public ArrayList<StandingEntry> getActiveList() {
        return this.active;
    }

    public int getActiveCount() {
        return this.active.size();
    }

    /**
     * Removes teams from standings belonging to the same league as active entry
     */
    public void removeSameGroup(StandingEntry activeEntry, League league) {

        // The active entry itself is kept. After a removal the index steps back, so the entry
        // shifted into this slot is not skipped.
        for (int i = 0; i < this.active.size(); i++) {
            // Reading entry
            StandingEntry entry = this.active.get(i);

            if (activeEntry == entry) {
                continue;
            }

            // Checking if item belongs to the same league
            Team team = entry.getRider();

            if (team instanceof LeagueTeam) {
                if (((LeagueTeam) team).getLeague() == league && entry.getResult() == activeEntry.getResult()) {
                    this.removeActive(entry);
                    i--;
                }
            }
        }
    }

    /**
     * Removes entry from active standings.
     */
    public boolean removeActive(StandingEntry item) {
        return this.active.remove(item);
    }

    /**
     * Verifies if any completed entry with fewer wins than given
     * has no matching active entry.
     */
    public boolean hasPendingBelow(int minWins) {
        boolean result = false;

        Iterator<StandingEntry> reader = this.getCompletedList().iterator();

        while (reader.hasNext()) {
            StandingEntry entry = reader.next();

            if (entry.getWins() < minWins) {
                // Searching the same team and rider in active list
                result |= this.findActive(entry.getRider(), entry.getResult()) == null;
            }
        }

        return result;
    }

    public boolean toggleFinished(StandingEntry entry) {
        return this.setFinishedFlag(entry, !entry.isFinished());
    }

}

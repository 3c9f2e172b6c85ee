/*
 * Records a rider's moves between teams as timed MatchEntry items and answers questions about
 * them. addEntryWithTeams updates the team rosters and the rider's contacts, then appends the
 * entry. assignTeam and assignAllTopTeams change rosters without recording anything. Queries
 * filter the entries by rider, year or team, comparing objects by identity. pickAvailableTeam
 * combines grouping by team, sorting by time and hasNoRecentConflict to choose a team. Five
 * DateRange values set in the constructor back rangeFor, startsAt and the first and last range
 * getters.
 */
package app.league;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DateRange;

public class TransferHistory {
    protected final ArrayList<MatchEntry> entries;
    private final ArrayList<DateRange> ranges;

    public TransferHistory() {
        entries = new ArrayList<>();
        ranges = new ArrayList<>();
        // The ranges stay in this order, which firstRange, lastRange and the first-match search in
        // rangeFor depend on.
        ranges.add(new DateRange(0x3, 0x5));
        ranges.add(new DateRange(0x14, 0x15));
        ranges.add(new DateRange(0x1d, 0x1e));
        ranges.add(new DateRange(0x24, 0x25));
        ranges.add(new DateRange(0x2c, 0x2e));
    }

    /**
     * Cannot fail on an empty list, because the constructor always adds five ranges and nothing in
     * this class removes them.
     */
    public DateRange firstRange() {
        return ranges.get(0);
    }

    public DateRange lastRange() {
        return ranges.get(ranges.size() - 1);
    }

    /**
     * Compares the rider by identity and the year through getYear(). Results keep insertion order.
     */
    public ArrayList<MatchEntry> findEntries(int year, Rider race) {
        ArrayList<MatchEntry> result = new ArrayList<>();
        for (MatchEntry entry : entries) {
            if (entry.getRace() != race || entry.getTime().getYear() != year) continue;
            result.add(entry);
        }
        return result;
    }

    /**
     * Sorts the list returned for the country in place by Rider.reverseProgressOrder. It then adds
     * the first ten riders, or all of them if there are fewer, to the national team. No entry is
     * recorded.
     */
    private void assignTopTeams(NationalTeam nationalTeam, RiderPool riderPool) {
        ArrayList availableRiders = riderPool.getRidersByCountry(nationalTeam.getCountry());
        Collections.sort(availableRiders, Rider.reverseProgressOrder);
        for (int i = 0; i < 10 && i < availableRiders.size(); ++i) {
            assignTeam(nationalTeam, (Rider)availableRiders.get(i));
        }
    }

    /**
     * Keeps only this rider's entries strictly earlier than the given time. An entry exactly at
     * the limit is excluded.
     */
    private ArrayList<MatchEntry> entriesBefore(GameDate time, Rider race) {
        long limit = time.getTimeMillis();
        ArrayList<MatchEntry> result = new ArrayList<>();
        for (MatchEntry entry : entries) {
            if (entry.getRace() != race || entry.getTime().getTimeMillis() >= limit) continue;
            result.add(entry);
        }
        return result;
    }

    /**
     * Expects entries in time order. Finds the last entry whose second team is this team and
     * returns false if there is none. Then returns false if that entry or any later one has this
     * team as first team. Example: [into A, out of A, into A] gives index 2 with no later exit, so
     * true. [into A, out of A] gives index 0 with an exit after it, so false.
     */
    private boolean hasNoRecentConflict(Team team, ArrayList<MatchEntry> entries) {
        int lastPlacementIndex = -1;
        for (int i = entries.size() - 1; i >= 0; --i) {
            if (entries.get(i).getSecondTeam() != team) continue;
            lastPlacementIndex = i;
            break;
        }
        if (lastPlacementIndex == -1) {
            return false;
        }
        for (int i = lastPlacementIndex; i < entries.size(); ++i) {
            MatchEntry em = entries.get(i);
            if (em.getFirstTeam() != team) continue;
            return false;
        }
        return true;
    }

    /**
     * An entry with both teams set is filed under each team, and an entry with both teams null is
     * dropped. Teams become keys through their equals and hashCode.
     */
    private HashMap<Team, ArrayList<MatchEntry>> groupByTeam(ArrayList<MatchEntry> entries) {
        HashMap<Team, ArrayList<MatchEntry>> groupedEntries = new HashMap<>();
        for (MatchEntry entry : entries) {
            if (entry.getFirstTeam() != null) {
                if (!groupedEntries.containsKey(entry.getFirstTeam())) {
                    groupedEntries.put(entry.getFirstTeam(), new ArrayList<>());
                }
                groupedEntries.get(entry.getFirstTeam()).add(entry);
            }
            if (entry.getSecondTeam() == null) continue;
            if (!groupedEntries.containsKey(entry.getSecondTeam())) {
                groupedEntries.put(entry.getSecondTeam(), new ArrayList<>());
            }
            groupedEntries.get(entry.getSecondTeam()).add(entry);
        }
        return groupedEntries;
    }

    /**
     * Considers only the rider's entries before new GameDate(year, 250), grouped by team. Teams
     * not in the given array are skipped. Each remaining group is sorted by time, and the first
     * team in HashMap iteration order whose latest move in has no later move out is returned.
     * Returns null when no team qualifies, including when the rider has no earlier entries.
     */
    public Team pickAvailableTeam(int year, Rider race, Team[] teams) {
        ArrayList<MatchEntry> oldEntries = entriesBefore(new GameDate(year, 250), race);
        HashMap<Team, ArrayList<MatchEntry>> oldEntriesByTeam = groupByTeam(oldEntries);
        // The list view is used only for contains, which compares with equals.
        List availableTeams = Arrays.asList(teams);
        for (Map.Entry<Team, ArrayList<MatchEntry>> entry : oldEntriesByTeam.entrySet()) {
            ArrayList<MatchEntry> lastNegongs;
            Team team = entry.getKey();
            if (!availableTeams.contains(team)) continue;
            // Sorts only the per-team list that groupByTeam built, leaving the entries field
            // untouched. The sort is stable, so entries with equal times keep insertion order.
            Collections.sort(lastNegongs = entry.getValue(), MatchEntry.byTime);
            if (this.hasNoRecentConflict(team, lastNegongs)) return team;
        }
        return null;
    }

    /**
     * Walks the entries from the end, so results come newest-inserted first. firstTeam chooses
     * whether the team is matched as the team left or the team joined.
     */
    public ArrayList<MatchEntry> entriesOfTeam(int year, Team team, boolean firstTeam) {
        ArrayList<MatchEntry> result = new ArrayList<>();
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            MatchEntry entry = this.entries.get(i);
            if (firstTeam) {
                if (entry.getFirstTeam() != team || entry.getTime().getYear() != year) continue;
                result.add(entry);
                continue;
            }
            if (entry.getSecondTeam() != team || entry.getTime().getYear() != year) continue;
            result.add(entry);
        }
        return result;
    }

    /**
     * Returns the first range whose contains accepts the year, or null when none does.
     */
    public DateRange rangeFor(int year) {
        for (DateRange range : ranges) {
            if (!range.contains(year)) continue;
            return range;
        }
        return null;
    }

    public ArrayList<MatchEntry> entriesInSeason(int season) {
        ArrayList<MatchEntry> result = new ArrayList<>();
        for (MatchEntry entry : entries) {
            if (entry.getTime().getYear() != season) continue;
            result.add(entry);
        }
        return result;
    }

    /**
     * True only when a range starts exactly at this year, unlike hasRange, which accepts any year
     * inside a range.
     */
    public boolean startsAt(int year) {
        for (DateRange dateRange : ranges) {
            if (dateRange.getStart() != year) continue;
            return true;
        }
        return false;
    }

    public boolean hasRange(int year) {
        return this.rangeFor(year) != null;
    }

    public void addFirstTeamEntry(GameDate time, Rider race, Team firstTeam) {
        this.addEntryWithTeams(time, race, firstTeam, null);
    }

    public void addSecondTeamEntry(GameDate time, Rider race, Team secondTeam) {
        this.addEntryWithTeams(time, race, null, secondTeam);
    }

    /**
     * Takes the rider out of the first team before adding them to the second, then appends the
     * entry. With both teams null, only the entry is added.
     */
    public void addEntryWithTeams(GameDate time, Rider race, Team firstTeam, Team secondTeam) {
        if (firstTeam != null) {
            firstTeam.removeRider(race);
            race.removeContact(firstTeam);
        }
        if (secondTeam != null) {
            secondTeam.addRider(race);
            race.addContact(secondTeam);
        }
        entries.add(new MatchEntry(time, race, firstTeam, secondTeam));
    }

    /**
     * Changes the roster and contacts the same way as the second-team half of addEntryWithTeams
     * but records no entry, so history queries never see this assignment.
     */
    protected void assignTeam(Team team, Rider rider) {
        team.addRider(rider);
        rider.addContact(team);
    }

    /**
     * True when any of the rider's entries in that year moved them into this team, comparing teams
     * by identity.
     */
    public boolean hasSecondTeam(Rider rider, Team team, int year) {
        ArrayList<MatchEntry> entries = this.findEntries(year, rider);
        for (MatchEntry entry : entries) {
            if (entry.getSecondTeam() != team) continue;
            return true;
        }
        return false;
    }

    public void assignAllTopTeams(ArrayList<NationalTeam> nationalTeams, RiderPool riderPool) {
        for (NationalTeam nationalTeam : nationalTeams) {
            this.assignTopTeams(nationalTeam, riderPool);
        }
    }
}

/*
 * Answers queries over teams that a subclass puts into an integer-keyed map, plus a list of
 * NationalTeam regions. It counts available teams and finds teams by country, key or short name.
 * It lists teams of a type sorted by translated full name, and sets each team's claimed state from
 * a list of numbers. Nothing here fills the fields, so they must be populated before any query
 * runs.
 */
package app.league;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class TeamDirectory {
    protected HashMap<Integer, Team> teams;
    protected ArrayList<LeagueTeam> stages;
    protected ArrayList<NationalTeam> regions;

    /**
     * Shuffles the array in place: each position i in turn is swapped with a position drawn from
     * the whole array, which may be i itself. A new unseeded Random is made on each call, so the
     * order cannot be reproduced.
     */
    public static void shuffle(LeagueTeam[] menuElements) {
        Random random = new Random();
        int count=menuElements.length;
                
        for(int i=0;i<count;i++) {
            int index=random.nextInt(count);
            LeagueTeam tmp=menuElements[index];
            menuElements[index]=menuElements[i];
            menuElements[i]=tmp;
        }            
    }

    /**
     * Scans every team in the map on each call and counts those whose isAvailable() is true.
     */
    public int countActive() {
        int count=0;
        for (Team value : teams.values()) {
            if (value.isAvailable()) {
                ++count;
            }
        }
        return count;
    }

    // Teams that still have a price and are not bought yet.
    public int countLockedTeams() {
        // Computed as total minus available, so every team whose isAvailable() is false is
        // counted.
        return teams.size() - countActive();
    }

    public ArrayList<NationalTeam> getRegions() {
        return regions;
    }

    /**
     * Scans the regions in order, comparing countries by identity. Returns the first match, or
     * null when none matches or the list is empty.
     */
    public NationalTeam regionOf(Country country) {
        for (NationalTeam region : regions) {
            if (region.getCountry() == country) {
                return region;
            }
        }
        return null;
    }

    /**
     * An absent key yields null.
     */
    public Team getTeam(int regionId) {
        if (teams.containsKey(regionId)) {
            return teams.get(regionId);
        }
        return null;
    }

    public Team findByShortName(String shortName) throws Exception {
        for (Team t : teams.values()) {
            // Matches on the short name, exactly and case-sensitively; throws rather than returning
            // null when no team matches.
            if (t.getShortName().equals(shortName)) {
                return t;
            }
        }
        throw new Exception("Cannot find team by shortName: " + shortName);
    }

    /**
     * Collator.getInstance uses the default locale, so translated names compare by that locale's
     * rules. If building that comparator throws, the fallback uses String.compareTo, which orders
     * by character code.
     */
    private static Comparator<Team> teamNameComparator(final Translator translator) {
        try {
            return new Comparator<Team>() {
                private Collator collator = Collator.getInstance();
                public int compare(Team o1, Team o2) {
                    return this.collator.compare(translator.translate(o1.getFullName()), translator.translate(o2.getFullName()));
                }
            };
        }
        catch (Exception ex) {
            return new Comparator<Team>() {
                public int compare(Team o1, Team o2) {
                    return translator.translate(o1.getFullName()).compareTo(translator.translate(o2.getFullName()));
                }
            };
        }
    }

    /**
     * Collects every team that accepts the type, then drops the first element equal to
     * excludeTeam. It sorts by translated name, so the translator runs for both teams on each
     * comparison. Returns an empty array when no team matches.
     */
    public Team[] listTeamsOfType(TeamType teamType, Team excludeTeam, final Translator translator) {
        ArrayList arr = new ArrayList();
        for (Team t : teams.values()) {
            if (t.acceptsType(teamType)) {
                arr.add(t);
            }
        }
        if (excludeTeam != null) {
            arr.remove(excludeTeam);
        }
        Collections.sort(arr, teamNameComparator(translator));
        return (Team[])arr.toArray(new Team[0]);
    }

    /**
     * Claims each team whose number appears in activeIds and releases all the others, so a team
     * left off the list is released even if it was claimed before. Each check is a linear scan of
     * the list.
     */
    public void applyActiveIds(ArrayList<Integer> activeIds) {
        for (Team value : teams.values()) {
            if (activeIds.contains(value.getTeamNumber())) {
                value.claim();
                continue;
            }
            value.release();
        }
    }
}

/*
 * Common base of regular, playoff and barrage rounds. It holds the division, the round type and
 * the matches of that round, and derives completion from each match's isComplete. Subclasses
 * supply the index, playoff type, round number and title that LeagueSchedule uses to find and show
 * rounds.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.league.Division;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;

public abstract class LeagueRound {
    private final Division league;
    private final LeagueRoundType roundType;
    /**
     * getMatches returns this list itself, so matches added through it or through addMatch end up
     * in the same place.
     */
    protected ArrayList<TeamMatchRound> matches;

    public LeagueRound(Division league, LeagueRoundType roundType) {
        this.league = league;
        this.roundType = roundType;
        matches = new ArrayList<>();
    }

    public void addMatch(TeamMatchRound match) {
        matches.add(match);
    }

    public abstract int getIndex();

    public abstract PlayoffRoundType getPlayoffType();

    public abstract int getRoundNumber();

    public abstract String getTitle(Translator translator);

    /**
     * An empty round counts as played; LeagueSchedule checks getMatchCount separately for playoffs
     * and barrages.
     */
    public boolean allMatchesPlayed() {
        for (TeamMatchRound match : matches) {
            if (match.isComplete() == false) return false;
        }

        return true;
    }

    /**
     * Number of matches of this round that have been played.
     */
    public int getFinishedCount() {
        int count = 0;
        for (TeamMatchRound match : matches) {
            if (match.isComplete()) count++;
        }

        return count;
    }

    public Division getLeague() {
        return league;
    }

    public ArrayList<TeamMatchRound> getMatches() {
        return matches;
    }

    public int getMatchCount() {
        return matches.size();
    }

    public LeagueRoundType getRoundType() {
        return roundType;
    }
}

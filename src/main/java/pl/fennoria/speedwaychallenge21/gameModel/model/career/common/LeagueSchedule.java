/*
 * Holds one division's schedule for a season: the teams in numbered slots and the regular, playoff
 * and barrage rounds, each holding its own matches. CareerCompetitionGenerator adds the rounds and
 * later looks playoff rounds up by type, round number and index. Completion is derived from the
 * rounds. Regular rounds only need every match played, while playoff and barrage rounds must also
 * contain at least one match.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.league.LeagueTeam;
import app.match.squad.TeamMatchRound;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class LeagueSchedule {
    private int season;
    /**
     * Slots are numbered from 1 by callers and stored at number minus 1; each stays null until
     * setTeam fills it.
     */
    private LeagueTeam[] teams;
    private ArrayList<RegularRound> regularRounds;
    private ArrayList<PlayoffRound> playoffRounds;
    private ArrayList<BarrageRound> barrageRounds;

    public LeagueSchedule(int season, int teamCount) {
        this.season = season;

        teams = new LeagueTeam[teamCount];
        regularRounds = new ArrayList<>();
        playoffRounds = new ArrayList<>();
        barrageRounds = new ArrayList<>();
    }

    /**
     * True when any playoff round of this type exists, whatever its round number or index.
     */
    private boolean hasPlayoffRound(PlayoffRoundType playoffType) {
        for (PlayoffRound playoffRound : playoffRounds)
            if (playoffRound.getPlayoffType() == playoffType)
                return true;

        return false;
    }

    /**
     * A barrage with no matches counts as unfinished, so a barrage not yet created keeps the
     * schedule open.
     */
    private boolean barragesComplete() {
        for (BarrageRound barrage : barrageRounds) {
            if (barrage.getMatchCount() == 0)
                return false;

            if (barrage.allMatchesPlayed() == false)
                return false;
        }

        return true;
    }


    public boolean hasBarrages() {
        return barrageRounds.size() > 0;
    }

    public boolean hasPlayoffs() {
        return playoffRounds.size() > 0;
    }

    /**
     * Compares round numbers only, so the argument need not belong to this schedule. For example,
     * with rounds 1 to 10, round 10 is last and round 9 is not.
     */
    public boolean isLastRegularRound(RegularRound regularRound) {
        for (RegularRound round : regularRounds)
            if (round.getRoundNumber() > regularRound.getRoundNumber())
                return false;

        return true;
    }

    public void addBarrage(BarrageRound barrageRound) {
        barrageRounds.add(barrageRound);
    }

    public void addPlayoffRound(PlayoffRound playoffRound) {
        playoffRounds.add(playoffRound);
    }

    public void addRegularRound(RegularRound round) {
        regularRounds.add(round);
    }

    /**
     * The index is 1-based: setTeam(1, t) fills teams[0], while 0 or a value above the team count
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setTeam(int index, LeagueTeam leagueTeam) {
        teams[index - 1] = leagueTeam;
    }


    /**
     * Playoffs and barrages count only when the schedule has any, so a schedule without them is
     * complete once its regular rounds are.
     */
    public boolean isComplete() {
        for (RegularRound round : regularRounds) {
            if (round.allMatchesPlayed() == false) return false;
        }

        if (hasPlayoffs()) {
            if (playoffsComplete() == false) return false;
        }

        if (hasBarrages()) {
            if (barragesComplete() == false) return false;
        }

        return true;
    }

    /**
     * Unlike regular rounds, a playoff round still waiting for its matches makes this false.
     */
    public boolean playoffsComplete() {
        for (PlayoffRound playoffRound : playoffRounds) {
            if (playoffRound.getMatchCount() == 0)
                return false;

            if (playoffRound.allMatchesPlayed() == false)
                return false;
        }

        return true;
    }

    public boolean containsBarrage(BarrageRound barrageRound) {
        for (BarrageRound round : barrageRounds)
            if (round.getIndex() == barrageRound.getIndex())
                return true;

        return false;
    }

    public boolean containsPlayoffRound(PlayoffRound playoffRound) {
        for (PlayoffRound round : playoffRounds)
            if (round.matches(playoffRound.getPlayoffType(), playoffRound.getRoundNumber(), playoffRound.getIndex()))
                return true;

        return false;
    }

    /**
     * Empty slots are skipped, so this works before every team is set.
     */
    public boolean hasTeam(int number) {
        for (LeagueTeam leagueTeam : teams) {
            if (leagueTeam == null)
                continue;

            if (leagueTeam.getTeamNumber() == number)
                return true;
        }
        return false;
    }

    public BarrageRound getBarrage(int index) {
        for (BarrageRound round : barrageRounds)
            if (round.getIndex() == index)
                return round;

        return null;
    }

    /**
     * The order is regular rounds, then playoff rounds, then barrages.
     */
    public ArrayList<LeagueRound> getAllRounds() {
        ArrayList<LeagueRound> list = new ArrayList<>();
        list.addAll(regularRounds);
        list.addAll(playoffRounds);
        list.addAll(barrageRounds);
        return list;
    }

    /**
     * Only regular and playoff matches are gathered here; barrage matches are left out.
     */
    public ArrayList<TeamMatchRound> getAllMatches() {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        for (LeagueRound round : regularRounds)
            list.addAll(round.getMatches());

        for (LeagueRound round : playoffRounds)
            list.addAll(round.getMatches());

        return list;
    }

    public ArrayList<TeamMatchRound> getRegularMatches() {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        for (LeagueRound round : regularRounds)
            list.addAll(round.getMatches());

        return list;
    }

    /**
     * Compares by reference, so only the exact round object contributes; a round from another
     * schedule yields an empty list.
     */
    public ArrayList<TeamMatchRound> getMatchesOf(LeagueRound roundType) {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        for (LeagueRound round : getAllRounds())
            if (round == roundType)
                list.addAll(round.getMatches());

        return list;
    }

    /**
     * Returns null when no round matches all three keys.
     */
    public PlayoffRound getPlayoffRound(PlayoffRoundType playoffType, int roundNumber, int index) {
        for (PlayoffRound playoffRound : playoffRounds)
            if (playoffRound.getPlayoffType() == playoffType &&
                    playoffRound.getRoundNumber() == roundNumber &&
                    playoffRound.getIndex() == index)
                return playoffRound;

        return null;
    }

    /**
     * Gives four teams when a semifinal or bronze round exists and two when only a final does; any
     * other playoff setup gives 0.
     */
    public int getPlayoffTeamCount() {
        if (hasPlayoffs() == false)
            return 0;

        if (hasPlayoffRound(PlayoffRoundType.Semifinal) || hasPlayoffRound(PlayoffRoundType.Bronze))
            return 4;

        if (hasPlayoffRound(PlayoffRoundType.Final))
            return 2;

        return 0;
    }

    public RegularRound getRegularRound(int roundNumber) {
        for (RegularRound regularRound : regularRounds)
            if (regularRound.getRoundNumber() == roundNumber)
                return regularRound;

        return null;
    }

    /**
     * Counts played regular matches only.
     */
    public int countPlayedMatches() {
        int count = 0;

        for (TeamMatchRound match : getRegularMatches())
            if (match.isComplete())
                count++;

        return count;
    }

    /**
     * Returns the 1-based slot found by reference, or -1 when the team is absent; a team set with
     * setTeam(3, t) gives 3.
     */
    public int indexOfTeam(LeagueTeam team) {
        for (int i = 0; i < teams.length; i++)
            if (teams[i] == team)
                return i + 1;

        return -1;
    }

    /**
     * Starts from slot 1 and replaces only on a strictly lower getPrimary, so ties go to the
     * earlier slot.
     */
    public LeagueTeam getWeakestTeam() {
        LeagueTeam team = teams[0];
        for (int i = 1; i < teams.length; i++)
            if (teams[i].getPrimary() < team.getPrimary())
                team = teams[i];

        return team;
    }

    /**
     * Replaces only on a strictly higher getPrimary, so ties go to the earlier slot.
     */
    public LeagueTeam getStrongestTeam() {
        LeagueTeam team = teams[0];
        for (int i = 1; i < teams.length; i++)
            if (teams[i].getPrimary() > team.getPrimary())
                team = teams[i];

        return team;
    }

    /**
     * Returns the internal array itself, so writes to it change this schedule.
     */
    public LeagueTeam[] getTeams() {
        return teams;
    }

    /**
     * Filters by reference and keeps slot order.
     */
    public LeagueTeam[] getTeamsExcept(Team team) {
        ArrayList<LeagueTeam> list = new ArrayList<>();

        for (LeagueTeam t : teams)
            if (team != t)
                list.add(t);

        return list.toArray(new LeagueTeam[0]);
    }

    public int getTeamCount() {
        return teams.length;
    }

    public int getSeason() {
        return season;
    }
}

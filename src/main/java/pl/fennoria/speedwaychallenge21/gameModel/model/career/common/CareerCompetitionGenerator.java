/*
 * Base class that builds a season's league competitions. populateSchedules first fills each
 * division's LeagueSchedule with empty regular, playoff and barrage rounds. The generate methods
 * then take matches from the subclass factory methods, attach each one to the round it reports
 * through getLeagueRound, and initialise it with initMatch or initJuniorMatch.
 * createBronzeAndFinalMatches and assignPlayoffTeam look playoff rounds up in that schedule, so
 * populateSchedules must already have run for the season. The generate methods log any exception
 * instead of throwing it.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.Season;
import app.match.squad.TeamMatchRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class CareerCompetitionGenerator {
    /**
     * The season whose leagues populateSchedules walks; subclasses receive it as a protected
     * field.
     */
    protected final Season database;

    public CareerCompetitionGenerator(Season database) {
        this.database = database;
    }

    // Puts the team into the free slot of the first match of an already created playoff round
    private void assignPlayoffTeam(Random random, LeagueSchedule schedule, PlayoffRoundType playoffType, LeagueTeam team, int index) throws Exception {
        // The round number is fixed at 1, so only round 1 of the given type and index is filled.
        // If no such round exists, the next line throws a NullPointerException, which the caller's
        // catch then logs.
        PlayoffRound round = schedule.getPlayoffRound(playoffType, 1, index);

        // An empty round means its matches were never created, so there is no slot to fill.
        if (round.getMatchCount() == 0)
            throw new Exception("Playoff round does not have any matches");

        ArrayList<TeamMatchRound> matches = round.getMatches();
        int homeTeamNumber = 0;
        int awayTeamNumber = 0;

        // Only the first match of the round is filled, and each index is its own round, which is
        // why the caller runs this once per index.
        TeamMatchRound match = matches.get(0);
        // When the first slot is empty, the team takes it and the match is initialised with the
        // caller's Random. The team's number is then passed on as the home number, with the away
        // number left at 0.
        if (match.getFirstTeam() == null) {
            match.setFirstMatch(team);

            homeTeamNumber = team.getTeamNumber();

            match.initialize(random);
        } else {
            // If both slots are taken, the call fails rather than overwrite a team already placed.
            if (match.getTeamAt(1) != null)
                throw new Exception("Home team and away team is not null for playoff match");

            match.setMatch(team, 1);

            awayTeamNumber = team.getTeamNumber();
        }

        // The number for the side not assigned by this call stays 0 when it reaches setMatchTeams.
        setMatchTeams(match, random, homeTeamNumber, awayTeamNumber);
    }

    /**
     * Builds barrage matches for season s between the given home and away lists, using a fresh
     * Random. Each match is added to its round before initMatch runs, which is the reverse of the
     * order in the two senior generators.
     */
    public ArrayList<TeamMatchRound> generateBarrages(int s, Division manager, ArrayList<LeagueTeam> home, ArrayList<LeagueTeam> away) {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        try {
            Random random = new Random();

            for (TeamMatchRound match : createBarrageMatches(s, random, manager, home, away)) {
                match.getLeagueRound().addMatch(match);

                initMatch(match);

                list.add(match);
            }
        } catch (Exception e) {
            Log.error("Unable to create barage matches", e);
        }

        return list;
    }

    /**
     * Uses the caller's Random, unlike the barrage and playoff generators, which create their own.
     */
    public ArrayList<TeamMatchRound> generateJuniorLeagueCompetitions(int season, Random random) {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        try {
            for (TeamMatchRound match : createJuniorMatches(season, random)) {
                match.getLeagueRound().addMatch(match);

                initJuniorMatch(match);

                list.add(match);
            }
        } catch (Exception e) {
            // Logs the error and returns the matches gathered before the failure.
            Log.error("Unable to create junior league competitions", e);
        }

        return list;
    }

    /**
     * Builds the empty round skeleton of every division schedule for the season; matches are added
     * later by the generate methods. A failure in a subclass number lookup propagates as
     * SQLiteGdxException, leaving the schedules partly filled.
     */
    public void populateSchedules(int season) throws SQLiteGdxException {
        for (League league : database.getLeagues()) {
            for (RiderStatsEntry riderStatsEntry : league.getRounds()) {
                // findMatch yields the division's schedule for this season, and rounds are
                // appended to that object in place.
                LeagueSchedule schedule = riderStatsEntry.findMatch(season);

                ArrayList<Integer> roundNumbers = getRegularRoundNumbers(riderStatsEntry.getNumber());

                // Regular rounds are appended without checking for an existing round with the same
                // number, unlike the playoff and barrage rounds below.
                for (int roundNumber : roundNumbers) {
                    schedule.addRegularRound(new RegularRound(riderStatsEntry, roundNumber));
                }

                ArrayList<PlayoffRound> playoffRounds = createPlayoffRounds(riderStatsEntry);
                for (PlayoffRound playoffRound : playoffRounds) {
                    // Playoff rounds are deduplicated on type, round number and index through
                    // PlayoffRound.matches.
                    if (schedule.containsPlayoffRound(playoffRound) == false)
                        schedule.addPlayoffRound(playoffRound);
                }

                ArrayList<Integer> barrageNumbers = getBarrageNumbers(riderStatsEntry.getNumber());
                for (int barrageNumber : barrageNumbers) {
                    BarrageRound barrageRound = new BarrageRound(riderStatsEntry, barrageNumber);

                    // Barrages are deduplicated on barrage number alone.
                    if (schedule.containsBarrage(barrageRound) == false)
                        schedule.addBarrage(barrageRound);
                }
            }

            // Junior stages get regular rounds only, with no playoff or barrage rounds.
            for (JuniorLeagueTeam juniorLeagueTeam : league.getStages()) {
                LeagueSchedule schedule = juniorLeagueTeam.findMatch(season);

                ArrayList<Integer> roundNumbers = getJuniorRoundNumbers(juniorLeagueTeam.getNumber());

                for (int roundNumber : roundNumbers) {
                    schedule.addRegularRound(new RegularRound(juniorLeagueTeam, roundNumber));
                }
            }
        }
    }

    /**
     * Runs after a semifinal is decided. The loser is placed in the bronze rounds and the winner
     * in the final rounds, with indexes 1 and 2 for each.
     */
    public ArrayList<TeamMatchRound> createBronzeAndFinalMatches(PlayoffRound semifinalRound, TeamMatchRound semifinalMatch, LeagueTeam winner, LeagueTeam loser) {
        Random random = new Random();

        // Season and division come from the semifinal match, so the schedule found is the one that
        // holds that semifinal.
        int seasonNumber = semifinalMatch.getEnvironment().getYear();
        Division riderStatsEntry = semifinalMatch.getDivision();
        LeagueSchedule schedule = riderStatsEntry.findMatch(seasonNumber);

        // Whether bronze round index 1 already has matches decides between creating all four
        // matches and filling the existing ones. For example, the first call after a semifinal
        // creates the matches, and a later call finds them and slots its teams into the free
        // places.
        PlayoffRound bronzeRound = schedule.getPlayoffRound(PlayoffRoundType.Bronze, 1, 1);
        ArrayList<TeamMatchRound> registered = new ArrayList<>();

        try {
            if (bronzeRound.getMatchCount() == 0) {
                ArrayList<TeamMatchRound> matches = new ArrayList<>();

                matches.add(createPlayoffMatch(seasonNumber, random, riderStatsEntry, semifinalRound.getRoundNumber(), loser, PlayoffRoundType.Bronze, 1));
                matches.add(createPlayoffMatch(seasonNumber, random, riderStatsEntry, semifinalRound.getRoundNumber(), loser, PlayoffRoundType.Bronze, 2));

                matches.add(createPlayoffMatch(seasonNumber, random, riderStatsEntry, semifinalRound.getRoundNumber(), winner, PlayoffRoundType.Final, 1));
                matches.add(createPlayoffMatch(seasonNumber, random, riderStatsEntry, semifinalRound.getRoundNumber(), winner, PlayoffRoundType.Final, 2));

                // Each new match is attached to its round and initialised, and registered collects
                // it, so an exception part-way through still returns the matches already attached.
                for (TeamMatchRound match : matches) {
                    match.getLeagueRound().addMatch(match);

                    initMatch(match);
                    registered.add(match);
                }

                // On the create path all four matches are returned.
                return matches;
            } else {
                // The fill path creates nothing new, so it ends by returning the empty registered
                // list.
                assignPlayoffTeam(random, schedule, PlayoffRoundType.Bronze, loser, 1);
                assignPlayoffTeam(random, schedule, PlayoffRoundType.Bronze, loser, 2);
                assignPlayoffTeam(random, schedule, PlayoffRoundType.Final, winner, 1);
                assignPlayoffTeam(random, schedule, PlayoffRoundType.Final, winner, 2);
            }
        } catch (Exception e) {
            Log.error("Unable to create or update playoff matches after semifinal", e);
        }

        // Empty after the fill path or an early failure; otherwise it holds the matches attached
        // before an exception on the create path.
        return registered;
    }

    /**
     * Builds senior playoff matches for season s among the given teams, using a fresh Random;
     * initMatch runs before each match joins its round.
     */
    public ArrayList<TeamMatchRound> generateSeniorPlayoffs(int s, Division manager, ArrayList<LeagueTeam> teams) {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        try {
            Random random = new Random();

            for (TeamMatchRound match : createSeniorPlayoffMatches(s, random, manager, teams)) {
                initMatch(match);

                match.getLeagueRound().addMatch(match);

                list.add(match);
            }
        } catch (Exception e) {
            Log.error("Unable to create senior playoffs competitions", e);
        }

        return list;
    }

    /**
     * Builds regular-season senior matches with the caller's Random; initMatch runs before each
     * match joins its round.
     */
    public ArrayList<TeamMatchRound> generateSeniorRegularLeague(int season, Random random) {
        ArrayList<TeamMatchRound> list = new ArrayList<>();

        try {
            for (TeamMatchRound match : createSeniorRegularMatches(season, random)) {
                initMatch(match);

                match.getLeagueRound().addMatch(match);

                list.add(match);
            }
        } catch (Exception e) {
            Log.error("Unable to create senior regular league competitions", e);
        }

        return list;
    }

    protected abstract ArrayList<TeamMatchRound> createJuniorMatches(int season, Random random) throws Exception;

    /**
     * Builds one playoff match of the given type and index for leagueTeam;
     * createBronzeAndFinalMatches attaches and initialises it afterwards.
     */
    protected abstract TeamMatchRound createPlayoffMatch(int seasonNumber, Random random, Division rules, int roundNumber,
                                                         LeagueTeam leagueTeam, PlayoffRoundType playoffRoundType,
                                                         int index) throws SQLiteGdxException;

    protected abstract ArrayList<PlayoffRound> createPlayoffRounds(Division rules) throws SQLiteGdxException;

    protected abstract ArrayList<TeamMatchRound> createBarrageMatches(int s, Random random,
                                                                      Division manager,
                                                                      ArrayList<LeagueTeam> home,
                                                                      ArrayList<LeagueTeam> away) throws SQLiteGdxException;

    protected abstract ArrayList<TeamMatchRound> createSeniorPlayoffMatches(int s, Random random, Division manager, ArrayList<LeagueTeam> teams) throws SQLiteGdxException;

    protected abstract ArrayList<TeamMatchRound> createSeniorRegularMatches(int season, Random random) throws SQLiteGdxException;

    protected abstract void initJuniorMatch(TeamMatchRound match);

    /**
     * Used for senior, barrage and playoff matches; junior matches go through initJuniorMatch
     * instead.
     */
    protected abstract void initMatch(TeamMatchRound match);

    protected abstract ArrayList<Integer> getBarrageNumbers(int leagueNumber) throws SQLiteGdxException;

    public abstract ArrayList<TeamMatchRound> getLeagueMatches(int s) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> getJuniorRoundNumbers(int juniorLeagueNumber) throws SQLiteGdxException;

    public abstract ArrayList<TeamMatchRound> getPlayoffMatches(int seasonNumber) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> getRegularRoundNumbers(int leagueNumber) throws SQLiteGdxException;

    /**
     * Receives the team numbers from assignPlayoffTeam, where the side not being set is 0.
     */
    protected abstract void setMatchTeams(TeamMatchRound match, Random random, int homeTeamNumber, int awayTeamNumber);
}

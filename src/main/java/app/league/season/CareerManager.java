/*
 * Runs a career season: it builds each year's calendar of competitions, advances the game day by
 * day, plays the sessions due on the current day and reacts to finished sessions by settling
 * league tables, playoffs, barrages and tournament stages. Sessions are held in a ResultStore
 * indexed by year and day of year. startNewSeason or isFinished fill it with freshly generated or
 * stored sessions, advanceDay reads the day's active ones, and the listener callbacks write
 * results back through the CareerTableBuilder. On certain weeks processDailyEvents runs transfer
 * logic that moves riders between teams through the inherited rules entries. Subclasses supply
 * locking, readiness and exam handling.
 */
package app.league.season;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.RatingCurve;
import app.league.RiderPool;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.league.TransferHistory;
import app.logging.Log;
import app.match.squad.CountryChampionshipRound;
import app.match.squad.HelmetChampionshipRound;
import app.match.squad.StandingsBase;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.TeamMatchRound;
import app.match.squad.TournamentRound2;
import app.match.squad.WorldChampionshipRound;
import app.match.squad.WorldJuniorChampionshipRound;
import app.match.squad.WorldQualificationRound;
import app.race.factory.RaceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BarrageRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerCompetitionGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerTableBuilder;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DateRange;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.FriendlyMatchesGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExamFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.NextYearTeamPositionResolver;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PlayoffResolver;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PlayoffRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PointsComparator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RaceResultProcessor;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RegularRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ResultStore;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.TournamentReportBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.GpTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries;

public abstract class CareerManager extends LeagueSession {
    /**
     * Limit for a team's over-21 group, compared with countNotReady in meetsSquadMinimum. A team
     * at or above it cannot take another over-21 rider without a replacement.
     */
    public static int MIN_POOL_SIZE = 10;

    /**
     * Limit for a team's under-21 group, compared with countReady in meetsSquadMinimum.
     */
    public static int MIN_SQUAD_SIZE = 9;

    /**
     * Produces the license exams for a year, both freshly generated and reloaded from storage.
     */
    private final LicenseExamFactory sponsorship;

    private final FriendlyMatchesGenerator riderGenerator;

    /**
     * Supplies regular league fixtures, junior league competitions, barrages, senior playoffs and
     * the bronze and final matches created after a semifinal.
     */
    private final CareerCompetitionGenerator bonusGenerator;

    private final GpTournament leagues;

    private final TournamentSeries championships;

    private final CountryTournament playoffs;

    private final HelmetTournament helmetChampionships;

    /**
     * Only stored here and handed out by getSeasonSchedule.
     */
    pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase seasonSchedule;

    /**
     * Receives the end-of-division and end-of-round reports. Its event count also decides whether
     * advanceDay may run the daily events.
     */
    private final TournamentReportBase rankings;

    /**
     * Holds the current game date and difficulty. Its onStart/onEnd pair brackets every batch of
     * changes in this class.
     */
    private final CareerProgress session;

    CareerTableBuilder database;

    /**
     * Resolves final placings and qualifier order from league tables. It is built from the Season
     * passed to the constructor.
     */
    final RaceResultProcessor transfers;

    /**
     * Index of every session by year and day. A year's store must exist, created in
     * loadSeasonData, before sessions are stored into it.
     */
    private final ResultStore competitionStore;

    /**
     * Orders each day's sessions before their results are processed and heats run.
     */
    private final PointsComparator resultComparator;

    /**
     * The first six arguments go to LeagueSession. The parameter names do not match the fields
     * they fill (holiday fills sponsorship, salary fills playoffs, and so on), so match them by
     * type when wiring.
     */
    public CareerManager(TrackCatalog teamRepo, StandingsBase raceFactory, RiderPool raceManager, Season riderRepo,
                         TeamDirectory handler, TransferHistory barrageRepo, CareerProgress seasonRepo, pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase wdBehaviours, TournamentReportBase powerRankings,
                         LicenseExamFactory holiday, FriendlyMatchesGenerator tdRepository, CareerCompetitionGenerator handler2, GpTournament historyHandler,
                         TournamentSeries historyReport, CountryTournament salary, HelmetTournament playoffReport, CareerTableBuilder atdRepo) {

        super(teamRepo, raceFactory, raceManager, riderRepo, handler, barrageRepo);
        this.sponsorship = holiday;
        this.riderGenerator = tdRepository;
        this.bonusGenerator = handler2;
        this.leagues = historyHandler;
        this.championships = historyReport;
        this.playoffs = salary;
        this.helmetChampionships = playoffReport;
        this.seasonSchedule = wdBehaviours;
        this.rankings = powerRankings;
        this.session = seasonRepo;
        this.database = atdRepo;

        // The processor, store and comparator are created here, so each manager has its own day
        // index and its own placing resolver.
        this.transfers = new RaceResultProcessor(riderRepo);
        this.competitionStore = new ResultStore();
        this.resultComparator = new PointsComparator();
    }

    /**
     * Logs a warning for every team that appears in two matches of the same league round,
     * comparing teams by reference. It changes nothing. Each clashing pair is visited from both
     * matches, so one clash produces two warnings.
     */
    private void checkDuplicateTeamsInRound(int year) {
        for (League league : this.divisions.getLeagues()) {
            for (Division division : league.getDivisions()) {
                // Divisions without a schedule for the year are skipped.
                LeagueSchedule divisionRounds = division.findMatch(year);
                if (divisionRounds != null)
                    for (LeagueRound round : divisionRounds.getAllRounds()) {
                        for (Iterator<TeamMatchRound> iterator = round.getMatches().iterator(); iterator.hasNext(); ) {
                            SubstitutionMeeting teamMeeting = iterator.next();
                            for (Team team : teamMeeting.getTeams()) {
                                for (Iterator<TeamMatchRound> iterator2 = round.getMatches().iterator(); iterator2.hasNext(); ) {
                                    SubstitutionMeeting teamMeeting2 = iterator2.next();
                                    // The identity test keeps a match from being compared with
                                    // itself.
                                    if (teamMeeting != teamMeeting2) {
                                        boolean duplicate = false;
                                        for (Team team2 : teamMeeting2.getTeams()) {
                                            if (team == team2) {
                                                duplicate = true;
                                                break;
                                            }
                                        }
                                        if (duplicate)
                                            Log.warn("Team " + team.getShortName() + " is 2 times in one league round");
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Runs after a final. When the schedule has barrages, it takes the sorted standings of this
     * division and of the round one tier number lower, and stores the barrage matches generated
     * from the two. The special-round report follows in either case.
     */
    private void finishRound(Division division, LeagueSchedule matches) {
        if (matches.hasBarrages()) {
            int year = matches.getSeason();
            // This local variable hides the field of the same name.
            ArrayList<LeagueTeam> seasonSchedule = this.divisions.getSortedTeams(year, division);
            RiderStatsEntry previousRound = division.getLeague().findRound(division.getTier() - 1);
            ArrayList<LeagueTeam> previousTeams = this.divisions.getSortedTeams(year, previousRound);
            this.competitionStore.storeAll(this.bonusGenerator.generateBarrages(year, division, seasonSchedule, previousTeams));
        }
        handleSpecialRound(division, matches);
    }

    /**
     * Does the same reference check as checkDuplicateTeamsInRound, but across all team matches
     * stored for each day from 1 to 365. Sessions that are not TeamMatchRound are ignored.
     */
    private void checkDuplicateTeamsInDay(int year) {
        for (int day = 1; day <= 365; day++) {
            ArrayList<Session> sessions = this.competitionStore.findResults(year, day);
            if (sessions != null)
                for (Session session : sessions) {
                    if (session instanceof TeamMatchRound) {
                        SubstitutionMeeting teamMeeting = (TeamMatchRound)session;
                        for (Team team : teamMeeting.getTeams()) {
                            for (Session session2 : sessions) {
                                if (session2 instanceof TeamMatchRound) {
                                    SubstitutionMeeting teamMeeting2 = (TeamMatchRound)session2;
                                    if (teamMeeting != teamMeeting2) {
                                        boolean duplicate = false;
                                        for (Team team2 : teamMeeting2.getTeams()) {
                                            if (team == team2) {
                                                duplicate = true;
                                                break;
                                            }
                                        }
                                        if (duplicate)
                                            Log.warn("Team " + team.getShortName() + " is 2 times in the same day - " + day);
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Reached only for playoff rounds whose index is 2. The resolver reads the stored results to
     * find the winner and runner-up, and both are cast to LeagueTeam. A final saves places 1 and 2
     * and then finishes the division. A semifinal stores new bronze and final matches built from
     * this match. A bronze match saves places 3 and 4. Other round types do nothing.
     */
    private void handlePlayoffMatch(LeagueSchedule seasonData, TeamMatchRound match, PlayoffRound root) throws Exception {
        PlayoffRoundType type = root.getPlayoffType();
        PlayoffResolver resolver = new PlayoffResolver(this.database);
        resolver.resolve(seasonData, type, root.getRoundNumber());
        LeagueTeam winner = (LeagueTeam)resolver.getWinner();
        LeagueTeam loser = (LeagueTeam)resolver.getRunnerUp();
        int year = seasonData.getSeason();
        Division division = root.getLeague();
        switch (type) {
            case Final:
                this.divisions.saveRiderRound(year, division, winner, 1);
                this.divisions.saveRiderRound(year, division, loser, 2);
                finishRound(division, seasonData);
                return;
            case Semifinal:
                this.competitionStore.storeAll(this.bonusGenerator.createBronzeAndFinalMatches(root, match, winner, loser));
                return;
            case Bronze:
                this.divisions.saveRiderRound(year, division, winner, 3);
                this.divisions.saveRiderRound(year, division, loser, 4);
                processBronzeRound(division, seasonData);
                return;
            default:
                break;
        }

    }

    /**
     * Caps ratings by rank. Riders left by the filter are sorted best progress first, and the
     * rider at index i may keep at most pointsFor(i) * 0.01 as current speed. If pointsFor returns
     * 95 for a rank, a rider there at 0.97 drops to 0.95, while one at 0.90 keeps 0.90. Locked
     * riders are never lowered.
     */
    private void adjustRiderRatings() {
        RatingCurve adjuster = new RatingCurve();
        ArrayList<Rider> pool = this.teams.getAllRiders();
        RiderPool.filterRiders(pool, 0, true, true, null, false);
        // Sorting must come first so that the index matches the position on the rating curve.
        Collections.sort(pool, Rider.reverseProgressOrder);
        for (int i = 0; i < pool.size(); ) {
            float progressTo24Years = adjuster.pointsFor(i);
            float newProgress = progressTo24Years * 0.01F;
            Rider rider = pool.get(i);
            if (!isRiderLocked(rider) && rider.getCurrentSpeed() > newProgress)
                this.teams.updateRating(rider, newProgress);
            i++;
        }
    }

    /**
     * Reports the top three of a division only when the division is a RiderStatsEntry, the
     * subclass marks it special and its schedule is complete. Places 1 to 3 come from the
     * transfers processor using the current settings.
     */
    private void handleSpecialRound(Division division, LeagueSchedule matches) {
        if (division instanceof RiderStatsEntry && isSpecialRound(division) && matches.isComplete()) {
            int year = matches.getSeason();
            Team first = this.transfers.resolveCandidate(year, division, 1, this.settings);
            Team second = this.transfers.resolveCandidate(year, division, 2, this.settings);
            Team third = this.transfers.resolveCandidate(year, division, 3, this.settings);
            this.rankings.reportDivisionEnd(getEnvironment(), division, first, second, third);
        }
    }

    /**
     * Fills and ranks the sessions that have no riders yet, then builds heats for every session.
     * When competitionsFinished is true, a result already qualified in the database is used first.
     * updatedRiders is shared across the loop, so a rider pulled out of one session's pool is also
     * removed from the pools of later sessions that day.
     */
    private void processCompetitionResults(ArrayList<Session> events, boolean competitionsFinished) throws SQLiteGdxException {
        ArrayList<Rider> updatedRiders = new ArrayList<>();
        for (Session competition : events) {
            if (!competition.hasRiders()) {
                boolean processed = false;
                if (competitionsFinished)
                    processed = this.database.isQualified(competition, this.teams);
                if (!processed) {
                    ArrayList<Rider> riders = collectRiderPool(competition, updatedRiders);
                    removeDuplicates(riders);
                    applyRoundResultsTo(competition, riders);
                    this.database.advanceToNextRound(competition);
                }
            }
            // Heats are built whichever branch ran, including for sessions that already had
            // riders.
            competition.createHeats();
        }
    }

    /**
     * Deals active riders into junior stage teams at random. Each pass gives one random rider to
     * each team still eligible, until the riders run out or no team is eligible. Removing the
     * drawn rider means each rider is dealt at most once per stage. A null country, used when the
     * stage rules do not allow a restart, is passed unchanged to the rider and team queries.
     */
    private void fillTeamsFromPool() {
        Random random = new Random();
        for (League league : this.divisions.getLeagues()) {
            for (JuniorLeagueTeam division : league.getStages()) {
                Country country = null;
                if (division.getRules().isRestartAllowed())
                    country = league.getCountry();
                ArrayList<Rider> riders = this.teams.getActiveRiders(country, getYear());
                while (riders.size() > 0) {
                    ArrayList<LeagueTeam> teams = division.getEligibleTeams(getYear(), country);
                    if (teams.size() == 0)
                        break;
                    for (LeagueTeam team : teams) {
                        assignRider(team, riders.remove(random.nextInt(riders.size())));
                        if (riders.size() == 0)
                            break;
                    }
                }
            }
        }
    }

    /**
     * Called when a division's last regular round is fully played, with hasPlayoffs as the flag.
     * Without playoffs, a special division reports the first three qualifiers, so the list must
     * hold at least three teams. With playoffs, the senior playoff matches are generated from the
     * qualifier order and stored.
     */
    private void settleRound(int year, Division division, boolean wasJustPlayed) throws SQLiteGdxException {
        // False keeps this table out of the saved division results.
        StandingsCalculator table = getRoundData(year, division, false);
        ArrayList<LeagueTeam> qualifiers = this.transfers.buildSchedule(year, table);
        if (!wasJustPlayed) {
            if (division instanceof RiderStatsEntry && isSpecialRound(division))
                this.rankings.reportDivisionEnd(getEnvironment(), division, qualifiers.get(0), qualifiers.get(1), qualifiers.get(2));
        } else {
            this.competitionStore.storeAll(this.bonusGenerator.generateSeniorPlayoffs(year, division, qualifiers));
        }
    }

    /**
     * Runs once, in the first season year. For every rider listed in two teams of the Polish
     * league, assignRiderRandomly records a first-team entry with one of the two teams. Each pair
     * is met from both teams, so two coin flips are recorded for the same rider. The league must
     * exist, because the result is used without a null check.
     */
    private void resolveConflictingPolishContracts() {
        League league = this.divisions.findLeagueByCountry(Country.Poland);
        for (Iterator<LeagueTeam> iterator = league.getAllTeams().iterator(); iterator.hasNext(); ) {
            Team team = iterator.next();
            for (Rider rider : team.getRiders()) {
                for (Iterator<LeagueTeam> iterator2 = league.getAllTeams().iterator(); iterator2.hasNext(); ) {
                    Team otherTeam = iterator2.next();
                    if (otherTeam != team && otherTeam.getRiders().contains(rider))
                        assignRiderRandomly(rider, team, otherTeam);
                }
            }
        }
    }

    /**
     * Gives every unlocked rider returned by getAvailableRiders a first-team entry with that team.
     * Every round of every league must have a schedule for the current year, because findMatch is
     * not null-checked here.
     */
    private void fillVacantSlots() {
        int year = getYear();
        for (League league : this.divisions.getLeagues()) {
            for (Iterator<RiderStatsEntry> iterator = league.getRounds().iterator(); iterator.hasNext(); ) {
                RiderStatsEntry division = iterator.next();
                LeagueSchedule round = division.findMatch(year);
                for (LeagueTeam team : round.getTeams()) {
                    for (Rider rider : team.getAvailableRiders(year)) {
                        if (!isRiderLocked(rider))
                            assignRiderToTeam(rider, team);
                    }
                }
            }
        }
    }

    /**
     * Removes repeated references in place and keeps the first occurrence. Going back one step
     * after a removal rechecks the element that shifted into that slot, so [A, B, A, A] becomes
     * [A, B].
     */
    private void removeDuplicates(ArrayList<Rider> riders) {
        for (int i = 0; i < riders.size(); ) {
            Rider rider = riders.get(i);
            i++;
            for (int j = i; j < riders.size(); j++) {
                if (rider == riders.get(j)) {
                    riders.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Riders are picked by four rules. Form over 55 is always picked. Form 41 to 55 is picked when
     * speed*100 minus a roll of 0 to 29 stays below the form; form 50 with speed 0.6 passes on 19
     * of 30 rolls. Riders injured now and still injured 360 days later are picked with an 80% chance.
     * Riders with speed under 0.36 and form over 24 are picked on a coin flip.
     */
    private void selectRidersForTransfer() {
        Random random = new Random();
        ArrayList<Rider> riders = new ArrayList<>();
        for (Rider rider : this.teams.getAllRiders()) {
            // Read as the form score that the rules in the comment above compare against.
            int oldScore = rider.getElapsed(getYear());
            if (oldScore > 55) {
                riders.add(rider);
                continue;
            }
            if (oldScore > 40 && rider.getSpeed() * 100.0F - random.nextInt(30) < oldScore) {
                riders.add(rider);
                continue;
            }
            // The date check is repeated 360 days ahead on a copy of the date. The continue
            // statements ensure each rider is added at most once.
            if (rider.isInSection(getEnvironment())) {
                GameDate researchDate = cloneEnvironment();
                researchDate.addDays(360);
                if (rider.isInSection(researchDate) && random.nextFloat() < 0.8F) {
                    riders.add(rider);
                    continue;
                }
            }
            if (rider.getSpeed() < 0.36F && oldScore > 24 && random.nextBoolean())
                riders.add(rider);
        }
        // Only picked riders that the GP tournaments do not hold for this year are released.
        for (int i = 0; i < riders.size(); i++) {
            Rider rider = riders.get(i);
            if (!this.leagues.containsTeam(rider, getYear()))
                releaseRider(rider);
        }
    }

    /**
     * Gives each team in a shuffled order a roll of 0 to 2 signings. Candidates are the league
     * country's riders, best progress first, who fit the division's speed window. A rider is
     * signed only if appending him to the team's riders list puts him in the built lineup. A rider
     * with three or more contacts first gets a first-team entry with his fewest-teams division
     * club, but only when this division has more teams than that one.
     */
    private void shuffleLineups() {
        Random random = new Random();
        int year = getYear();
        for (League league : this.divisions.getLeagues()) {
            ArrayList<Rider> riders = this.teams.getRidersByCountry(league.getCountry());
            Collections.sort(riders, Rider.reverseProgressOrder);
            for (RiderStatsEntry division : league.getRounds()) {
                LeagueSchedule round = division.findMatch(year);
                // The team array is cloned so that shuffling does not reorder the schedule's own
                // array.
                LeagueTeam[] eligibleTeams = round.getTeams().clone();
                TeamDirectory.shuffle(eligibleTeams);
                for (LeagueTeam team : eligibleTeams) {
                    int changesCount = random.nextInt(3);
                    if (changesCount != 0)
                        for (int i = 0; i < riders.size(); ) {
                            Rider rider = riders.get(i);
                            if (isRiderEligible(rider, division, team)) {
                                ArrayList<Rider> squad = team.getRiders();
                                squad.add(rider);
                                boolean isInLineup = SubstitutionMeeting.createLineup(division.getRules(), team.getCountry(), squad, year).isSelected(rider);
                                if (isInLineup) {
                                    if (isSquadFull(rider)) {
                                        LeagueTeam siblingTeam = findLowestDivisionTeam(rider);
                                        Division siblingDivision = siblingTeam != null ? siblingTeam.getRound(year) : null;
                                        if (siblingDivision != null && division.getTeamCount() <= siblingDivision.getTeamCount())
                                            siblingTeam = null;
                                        if (siblingTeam != null)
                                            assignRiderToTeam(rider, siblingTeam);
                                    }
                                    if (signRider(rider, division, team)) {
                                        // A signed rider leaves the candidate list so he is not
                                        // signed twice. The decrement cancels the increment below.
                                        riders.remove(i);
                                        i--;
                                        changesCount--;
                                        if (changesCount == 0)
                                            break;
                                    }
                                }
                            }
                            i++;
                        }
                }
            }
        }
    }

    /**
     * Signs up to minimumCount riders of the league's country, best progress first, and returns
     * true only when exactly that many were signed. validForRider is true when the rider already
     * has three or more contacts, and squadFull is true when the team's group for his age is at
     * its limit. In either case he must make the lineup. With three or more contacts he also needs
     * a fewest-teams club that has a round this year. With a full group, a slower rider of the
     * team must be found for replacement.
     */
    private boolean tryFillSquad(RiderStatsEntry division, LeagueTeam team, int minimumCount) {
        ArrayList<Rider> riders = this.teams.getRidersByCountry(division.getLeague().getCountry());
        Collections.sort(riders, Rider.reverseProgressOrder);
        int year = getYear();
        int count = 0;
        for (int i = 0; i < riders.size() && count < minimumCount; ) {
            Rider rider = riders.get(i);
            if (isRiderEligible(rider, division, team)) {
                boolean validForRider = isSquadFull(rider);
                boolean squadFull = meetsSquadMinimum(rider, team);
                // false skips signing this rider
                boolean lineupConditionsMet = true;
                if (validForRider || squadFull) {
                    ArrayList<Rider> squad = team.getRiders();
                    squad.add(rider);
                    boolean isInLineup = SubstitutionMeeting.createLineup(division.getRules(), team.getCountry(), squad, year).isSelected(rider);
                    if (!isInLineup)
                        lineupConditionsMet = false;
                    LeagueTeam siblingTeam = null;

                    if (lineupConditionsMet && validForRider) {
                        LeagueTeam lowestTeam = findLowestDivisionTeam(rider);
                        if (lowestTeam == null)
                            lineupConditionsMet = false;
                        if (lineupConditionsMet) {
                            Division siblingDivision = lowestTeam.getRound(year);
                            if (siblingDivision == null)
                                lineupConditionsMet = false;
                            // That club gets the first-team entry only when this division has more
                            // teams than the club's.
                            if (lineupConditionsMet && division.getTeamCount() > siblingDivision.getTeamCount())
                                siblingTeam = lowestTeam;
                        }
                    }
                    if (lineupConditionsMet && squadFull) {
                        boolean nativeRider = rider.getCountry() == team.getCountry();
                        boolean under21 = rider.isWithin21Since(year);
                        // First looks for a slower rider of the same nationality and age group. If
                        // there is none, any rider the team returns is tried. If neither is
                        // slower, the signing is skipped.
                        Rider replacedRiders = team.findRider(nativeRider, under21, !under21, year);
                        if (replacedRiders != null && replacedRiders.getSpeed() < rider.getSpeed()) {
                            assignRiderToTeam(replacedRiders, team);
                        } else {
                            replacedRiders = team.findRider(false, false, false, year);
                            if (replacedRiders != null && replacedRiders.getSpeed() < rider.getSpeed()) {
                                assignRiderToTeam(replacedRiders, team);
                            } else {
                                lineupConditionsMet = false;
                            }
                        }
                    }
                    if (lineupConditionsMet) {
                        if (siblingTeam != null) {
                            assignRiderToTeam(rider, siblingTeam);
                        }
                    }
                }
                if (lineupConditionsMet && signRider(rider, division, team))
                    count++;
            }
            i++;
        }
        // The loop stops at minimumCount, so count never exceeds it.
        return count == minimumCount;
    }

    /**
     * Each call is an independent 50/50 draw between the two teams.
     */
    protected void assignRiderRandomly(Rider rider, Team oldTeam, Team newTeam) {
        this.assignRiderToTeam(rider, (new Random()).nextBoolean() ? newTeam : oldTeam);
    }

    /**
     * Records a first-team entry with each club the rider has a contact with, then asks the team
     * repository to assign him a number for the current year.
     */
    protected void releaseRider(Rider rider) {
        for (int i = 0; i < rider.getContactCount(); i++) {
            Team team = rider.getContact(i);
            this.rules.addFirstTeamEntry(getEnvironment(), rider, team);
        }
        this.teams.assignNumber(rider, getYear());
    }

    private void processBronzeRound(Division division, LeagueSchedule matches) {
        handleSpecialRound(division, matches);
    }

    /**
     * Dispatches a finished session. A regular round settles the division once its last regular
     * round has all matches played. Playoff and barrage rounds act only at index 2. For tournament
     * rounds, the round end is always reported. When the round is completed, the matching series
     * also finishes or clears its stage for that year, chosen by the concrete round class.
     */
    private void applyCompetitionUpdate(Session session) throws Exception {
        if (session instanceof TeamMatchRound) {
            TeamMatchRound match = (TeamMatchRound)session;
            Division division = match.getDivision();
            int year = match.getEnvironment().getYear();
            LeagueRound round = match.getLeagueRound();
            LeagueSchedule schedule = division.findMatch(year);
            if (round instanceof RegularRound) {
                RegularRound regularRound = (RegularRound)round;
                if (schedule.isLastRegularRound(regularRound) && regularRound.allMatchesPlayed())
                    settleRound(year, division, schedule.hasPlayoffs());
            } else if (round instanceof PlayoffRound) {
                PlayoffRound playoffRound = (PlayoffRound)round;
                if (playoffRound.getIndex() == 2)
                    handlePlayoffMatch(schedule, match, playoffRound);
            } else if (round instanceof BarrageRound) {
                BarrageRound barrageRound = (BarrageRound)round;
                if (barrageRound.getIndex() == 2)
                    onPlayoffStart(barrageRound);
            }
        } else if (session instanceof TournamentRound2) {
            TournamentRound2 tournamentRound = (TournamentRound2)session;
            this.rankings.reportRoundEnd(getEnvironment(), tournamentRound);
            if (tournamentRound.isCompleted()) {
                tournamentRound.finishRound();
                this.rankings.reportIfFinished(getEnvironment(), tournamentRound.getRanking2());
                int year = tournamentRound.getEnvironment().getYear();
                if (tournamentRound instanceof WorldChampionshipRound) {
                    this.leagues.clearRound(year);
                } else if (tournamentRound instanceof WorldQualificationRound) {
                    this.leagues.clearStage(year);
                } else if (tournamentRound instanceof CountryChampionshipRound) {
                    this.championships.finishChampionship(year, (CountryChampionship)tournamentRound.getRanking2());
                } else if (tournamentRound instanceof WorldJuniorChampionshipRound) {
                    this.playoffs.clearCountryStage(year);
                } else if (tournamentRound instanceof HelmetChampionshipRound) {
                    this.helmetChampionships.setChampionship(year, (HelmetChampionship)tournamentRound.getRanking2());
                }
            }
        }
    }

    private void refreshRiderLineup(Session session) {
        // Only license exams feed per-rider results. Their rider list may contain null entries,
        // which are skipped.
        if (session instanceof LicenseExam) {
            LicenseExam exam = (LicenseExam)session;
            for (Rider rider : exam.getRiders()) {
                if (rider != null)
                    applyRiderResult(exam, rider);
            }
        }
    }

    /**
     * Uses this year's division unless its schedule is already complete, in which case the
     * division resolved for the next year is used. A team with no round this year would fail at
     * findMatch.
     */
    private RiderStatsEntry resolveTeamDivision(LeagueTeam team) {
        int year = getYear();
        RiderStatsEntry division = team.getRound(year);
        if (division.findMatch(year).isComplete()) {
            NextYearTeamPositionResolver resolver = new NextYearTeamPositionResolver(this.database, this.divisions);
            year++;
            resolver.resolve(team, year);
            division = resolver.getDivision();
        }
        return division;
    }

    private ArrayList<Session> getCurrentCompetitions() {
        // Returns every session stored for today, not only the active ones that getAllCompetitions
        // returns.
        return this.competitionStore.findResults(getYear(), getEnvironment().getDayOfYear());
    }

    // true when the team already holds the maximum of juniors or seniors for the rider's group
    private boolean meetsSquadMinimum(Rider rider, LeagueTeam team) {
        // For example, a team with 9 ready riders counts as full for an under-21 rider, while
        // over-21 riders are checked against 10 not-ready riders.
        int year = getYear();
        boolean under21 = rider.isWithin21Since(year);
        if (under21)
            return team.countReady(year) >= MIN_SQUAD_SIZE;
        return team.countNotReady(year) >= MIN_POOL_SIZE;
    }

    /**
     * Each division acts with a 20% chance. Within that, a 50/50 roll chooses between dropping a
     * rider from the weakest team and signing one rider to the strongest team, so each path runs
     * on about 10% of divisions per call.
     */
    private void updateContractOffers() {
        int year = getYear();
        for (League league : this.divisions.getLeagues()) {
            for (RiderStatsEntry division : league.getRounds()) {
                if (ChanceRoller.roll(0.2F)) {
                    LeagueSchedule schedule = division.findMatch(getYear());
                    boolean dropRider = ChanceRoller.roll(0.5F);
                    boolean under21 = true;
                    if (dropRider) {
                        Team team = schedule.getWeakestTeam();
                        // The rider to drop comes from the over-21 group when that group
                        // outnumbers the ready group, and from the under-21 group otherwise.
                        if (team.countReady(year) < team.countNotReady(year))
                            under21 = false;
                        Rider rider = team.findRider(false, under21, !under21, year);
                        if (rider != null) {
                            ArrayList<Rider> squad = team.getRiders();
                            squad.remove(rider);
                            // The rider is removed from the squad list before the lineup is
                            // validated. If the lineup is no longer OK, or he holds a second-team
                            // entry with this team, no entry is recorded.
                            if (SubstitutionMeeting.createLineup(division.getRules(), team.getCountry(), squad, getYear()).validateSquad(getYear()) != MatchSquadPreparedResult.OK
                                    || this.rules.hasSecondTeam(rider, team, year))
                                continue;
                            assignRiderToTeam(rider, team);
                        }
                        // The drop path never goes on to signing.
                        continue;
                    }
                    tryFillSquad(division, schedule.getStrongestTeam(), 1);
                }
            }
        }
    }

    /**
     * For each division, makes as many attempts as there are teams. Each attempt draws a source
     * team, one of its riders and a destination team, all with replacement. A draw that picks the
     * same team twice is rejected by canTransferRiderToTeam. Empty teams are skipped.
     */
    private void swapRandomRiders() {
        Random random = new Random();
        for (League league : this.divisions.getLeagues()) {
            for (RiderStatsEntry division : league.getRounds()) {
                LeagueTeam[] leagueTeams = division.findMatch(getYear()).getTeams();
                int length = leagueTeams.length;
                for (int i = 0; i < length; i++) {
                    LeagueTeam team = leagueTeams[random.nextInt(leagueTeams.length)];
                    ArrayList<Rider> riders = team.getRiders();
                    if (team.getRiders().size() > 0) {
                        Rider rider = riders.get(random.nextInt(riders.size()));
                        LeagueTeam newTeam = leagueTeams[random.nextInt(leagueTeams.length)];
                        if (canTransferRiderToTeam(team, newTeam, rider))
                            this.rules.addEntryWithTeams(getEnvironment(), rider, team, newTeam);
                    }
                }
            }
        }
    }

    /**
     * Runs at the start of the transfer window. In the first pass, teams whose tier number is
     * higher than last year draw 2 to 5 random riders, possibly the same rider again. Those faster
     * than the division's form factor get a first-team entry with the team. In the second pass,
     * teams whose tier number fell try to sign 2 to 5 riders through tryFillSquad.
     */
    private void applyRandomTransfers() throws Exception {
        int year = getYear();
        int previousYear = year - 1;
        Random random = new Random();
        for (League league : this.divisions.getLeagues()) {
            for (LeagueTeam team : league.getAllTeams()) {
                RiderStatsEntry division = team.getRound(year);
                Division previousDivision = team.getRound(previousYear);
                if (previousDivision == null) {
                    // Last year's schedules are created on demand. The second pass depends on
                    // this, because it reads the previous round without a null check.
                    this.divisions.createSchedules(previousYear);
                    previousDivision = team.getRound(previousYear);
                }
                if (division.getTier() > previousDivision.getTier()) {
                    int count = random.nextInt(4) + 2;
                    for (int i = 0; i < count; i++) {
                        Rider rider = team.getRandomRider();
                        if (isRiderEligibleForRound(rider) && rider.getSpeed() > division.getFormFactor())
                            this.rules.addFirstTeamEntry(getEnvironment(), rider, team);
                    }
                }
            }
            for (LeagueTeam team : league.getAllTeams()) {
                RiderStatsEntry division = team.getRound(year);
                Division previousDivision = team.getRound(previousYear);
                if (division.getTier() < previousDivision.getTier())
                    tryFillSquad(division, team, random.nextInt(4) + 2);
            }
        }
    }

    /**
     * Picks a base step from form and speed bands, adds two independent rolls of 0 to 4, and
     * scales each result by 5.7142857e-05. At form 20 and speed 0.7 the base is 1. At form 22 and
     * speed 0.9 the first two bands fail and the base is -1. At form 30 the base is -2 at any
     * speed.
     */
    private void applyRatingChanges() {
        Random random = new Random();
        GameDate date = getEnvironment();
        for (Rider rider : this.teams.getAllRiders()) {
            float speed = rider.getCurrentSpeed();
            int formScore = rider.getElapsed(date.getYear());
            int speedDelta = 0;
            int baseDelta;
            if (formScore < 21 && speed < 0.8F) {
                baseDelta = 1;
            } else if (formScore < 24 && speed < 0.85F) {
                baseDelta = 0;
            } else if (formScore < 27 && speed < 0.97F) {
                baseDelta = -1;
            } else if (formScore < 34) {
                baseDelta = -2;
            } else if (formScore < 41) {
                baseDelta = -3;
            } else if (formScore < 47) {
                baseDelta = -4;
            } else {
                baseDelta = -5;
            }
            boolean within24 = rider.isInSection(date);
            // Injured riders get the bonus added. With the default of -4, form 30 gives
            // -6, so both rolls land in -6 to -2.
            if (within24)
                baseDelta += getDefaultBonus(rider);
            // progressDelta and rolledSpeedDelta are rolled separately, so the two deltas can
            // differ.
            int progressDelta = random.nextInt(5) + baseDelta;
            int rolledSpeedDelta = baseDelta + random.nextInt(5);
            // Injured riders never gain progress. Their speed changes only on a result of zero or
            // less, so it never rises. Other riders take the speed roll as it is.
            if (within24) {
                if (progressDelta > 0)
                    progressDelta = 0;
                if (rolledSpeedDelta <= 0)
                    speedDelta = rolledSpeedDelta;
            } else {
                speedDelta = rolledSpeedDelta;
            }
            // Riders with no change in either value are skipped.
            if (progressDelta == 0 && speedDelta == 0)
                continue;
            // The speed delta goes in the first argument and the progress delta in the second,
            // whatever the parameter names of applyRatingDelta say.
            applyRatingDelta(rider, speedDelta * 5.7142857e-05F, progressDelta * 5.7142857e-05F);
        }
    }

    /**
     * selectRidersForTransfer moves the returned date forward by 360 days, so it must not be the
     * live current date.
     */
    public GameDate cloneEnvironment() {
        return getEnvironment().clone();
    }

    abstract boolean isCompetitionReady(Session event);

    public abstract boolean isSpecialRound(Division division);

    public abstract boolean isTeamLocked(Team team);

    public abstract boolean isRiderLocked(Rider rider);

    /**
     * For license exams, riders whose number is 0 are added to the team repository before the
     * session ranks the list.
     */
    void applyRoundResultsTo(Session session, ArrayList<Rider> riders) {
        if (session instanceof LicenseExam)
            for (Rider rider : riders) {
                if (rider.getNumber() == 0)
                    this.teams.addRider(rider);
            }
        session.rankRiders(riders);
    }

    /**
     * Builds a new year's sessions from every generator, sharing one Random, and stores them in
     * this order. The year's store must already exist, which loadSeasonData ensures.
     */
    protected void generateSeasonData(int year) {
        Random random = new Random();
        this.competitionStore.storeAll(this.sponsorship.generateExams(year, random, this.riders));
        this.competitionStore.storeAll(this.riderGenerator.generateFriendlyMatches(year, random));
        this.competitionStore.storeAll(this.bonusGenerator.generateSeniorRegularLeague(year, random));
        this.competitionStore.storeAll(this.bonusGenerator.generateJuniorLeagueCompetitions(year, random));
        this.competitionStore.storeAll(this.championships.createCompetitions(year, random, this.riders));
        this.competitionStore.storeAll(this.playoffs.createCountryCompetitions(year, random, this.riders));
        this.competitionStore.storeAll(this.helmetChampionships.generateHelmetCompetitions(year, random, this.riders));
        this.competitionStore.storeAll(this.leagues.createGpEvents(year, random, this.riders));
        this.competitionStore.storeAll(this.leagues.createGpCompetitions(year, random, this.riders));
    }

    public abstract RaceRules createSessionHandler(RaceFactory factory);

    public abstract BudgetTracker getStatisticsRepository();

    /**
     * Creates schedules and every stage first, then the empty store for the year, and only then
     * refreshes the stages from the current teams. Both generateSeasonData and loadDataFromDb rely
     * on the store created here.
     */
    protected void loadSeasonData(int year) throws Exception {
        this.divisions.createSchedules(year);
        this.bonusGenerator.populateSchedules(year);
        this.championships.createStages(year);
        this.playoffs.addStage(year);
        this.helmetChampionships.addStages(year);
        this.leagues.addStage(year);
        this.competitionStore.createStore(year);
        this.leagues.refreshStage(year, this.teams);
        this.championships.applyStageResults(year, this.teams);
        this.playoffs.refreshStage(year, this.teams);
        this.helmetChampionships.applyStageRules(year, this.teams);
    }

    /**
     * The year is read after addToEntity, so it reflects whatever that call changed. Next-year
     * positions are saved before the schedules are built from them. Ratings are capped after the
     * new sessions exist, and the subclass hook runs last, still inside the session bracket.
     */
    public void startNewSeason() throws Exception {
        this.session.onStart();
        this.session.addToEntity(1);
        int year = getYear();
        resolvePositions(year);
        loadSeasonData(year);
        generateSeasonData(year);
        adjustRiderRatings();
        beginNewSeason();
        this.session.onEnd();
    }

    /**
     * Plays the day. The active sessions are sorted, filled with riders, and registered with this
     * manager as listener. Sessions the subclass reports as ready are left waiting, and every
     * other session runs all its heats at once, which fires the callbacks below. It returns true
     * only when nothing was left waiting and shouldEndSeason holds. In that case the daily events
     * and rating changes run and the session value moves on by one.
     */
    public boolean advanceDay(boolean competitionsFinished) throws Exception {
        ArrayList<Session> activeCompetitions = getAllCompetitions();
        Collections.sort(activeCompetitions, this.resultComparator);
        this.session.onStart();
        processCompetitionResults(activeCompetitions, competitionsFinished);
        boolean competitionRunning = false;
        for (Session competition : activeCompetitions) {
            competition.addListener(this);
            if (isCompetitionReady(competition)) {
                competitionRunning = true;
                continue;
            }
            competition.runAllHeats();
        }
        this.session.onEnd();
        if (competitionRunning)
            return false;
        if (shouldEndSeason()) {
            this.session.onStart();
            processDailyEvents();
            applyRatingChanges();
            this.session.addToEntity(1);
            this.session.onEnd();
            return true;
        }
        return false;
    }

    /**
     * Saves each team's division and position for the year as computed by the resolver. In leagues
     * with stages, the team is also saved in the stage whose tier matches that division.
     */
    protected void resolvePositions(int year) {
        NextYearTeamPositionResolver processor = new NextYearTeamPositionResolver(this.database, this.divisions);
        for (League league : this.divisions.getLeagues()) {
            for (LeagueTeam team : league.getAllTeams()) {
                processor.resolve(team, year);
                Division nextYearDivision = processor.getDivision();
                int nextYearPosition = processor.getPosition();
                this.divisions.saveTeamRound(year, nextYearDivision, team, nextYearPosition);
                if (league.hasStages()) {
                    JuniorLeagueTeam stage = league.findStage(nextYearDivision.getTier());
                    this.divisions.saveTeamRound(year, stage, team, nextYearPosition);
                }
            }
        }
    }

    /**
     * Reloads a stored year from the same sources, in the same order, as generateSeasonData.
     */
    protected void loadDataFromDb(int year) throws SQLiteGdxException {
        this.competitionStore.storeAll(this.sponsorship.loadExams(year, this.riders));
        this.competitionStore.storeAll(this.riderGenerator.generateMatchesFor(year, this.settings));
        this.competitionStore.storeAll(this.bonusGenerator.getPlayoffMatches(year));
        this.competitionStore.storeAll(this.bonusGenerator.getLeagueMatches(year));
        this.competitionStore.storeAll(this.championships.runCompetitions(year, this.riders, this.teams));
        this.competitionStore.storeAll(this.playoffs.loadCountryCompetitions(year, this.riders, this.teams));
        this.competitionStore.storeAll(this.helmetChampionships.loadHelmetCompetitions(year, this.riders, this.teams));
        this.competitionStore.storeAll(this.leagues.loadGpEvents(year, this.riders, this.teams));
        this.competitionStore.storeAll(this.leagues.loadGpCompetitions(year, this.riders, this.teams));
    }

    /**
     * The cache flag is passed to the table builder, and when it is true the table is also saved
     * as the division's results.
     */
    public StandingsCalculator getRoundData(int year, Division division, boolean cacheResults) throws SQLiteGdxException {
        StandingsCalculator table = this.database.buildLeagueTable(year, division, cacheResults);
        if (cacheResults)
            this.divisions.saveDivisionResults(table, year, division);
        return table;
    }

    /**
     * Does nothing when the year's store already exists. Any error is logged and not rethrown, so
     * the caller gets no sign that loading failed.
     */
    public void loadSeasonFromDb(int year) {
        if (!this.competitionStore.hasStore(year))
            try {
                loadSeasonData(year);
                loadDataFromDb(year);
            } catch (Exception ex) {
                Log.error("Error while reading season " + year + " data from DB", ex);
            }
    }

    protected void assignRider(LeagueTeam team, Rider rider) {
        // Unlike assignRiderToTeam, this records a second-team entry.
        this.rules.addSecondTeamEntry(getEnvironment(), rider, team);
    }

    /**
     * Returns false on the last day of the year, and otherwise true only when the rankings report
     * no pending events.
     */
    boolean shouldEndSeason() {
        if (getEnvironment().isLastDayOfYear())
            return false;
        return (this.rankings.getEventCount() <= 0);
    }

    public boolean isFinalWeek() {
        return (this.session.getSavedValue() >= 7);
    }

    /**
     * Riders returned by filterRidersFor for today are added to addedRiders. Then all of
     * addedRiders, including those gathered for earlier sessions, is removed from this session's
     * standings list.
     */
    protected ArrayList<Rider> collectRiderPool(Session event, ArrayList<Rider> addedRiders) {
        ArrayList<Rider> riderPool = event.getStandings();
        addedRiders.addAll(RiderPool.filterRidersFor(riderPool, getEnvironment()));
        riderPool.removeAll(addedRiders);
        return riderPool;
    }

    abstract void applyRiderResult(LicenseExam exam, Rider rider);

    void assignRiderToTeam(Rider rider, Team team) {
        // A null rider is ignored, which allows findRider results to be passed without a check.
        if (rider != null) {
            this.rules.addFirstTeamEntry(getEnvironment(), rider, team);
        }
    }

    public RaceResultProcessor getTransfers() {
        return this.transfers;
    }

    public CareerTableBuilder getDatabase() {
        return this.database;
    }

    public ArrayList<Session> getCompetitions(int year, int day) {
        return this.competitionStore.findResults(year, day);
    }

    public pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase getSeasonSchedule() {
        return this.seasonSchedule;
    }

    public CountryChampionship getCups(Country country, boolean isJunior) {
        return this.championships.findCountryChampionship(country, isJunior);
    }

    public TournamentSeries getHelmetChampionships() {
        return this.championships;
    }

    protected GameDate getEnvironment() {
        return this.session.getCurrentEntity();
    }

    public Difficulty getDifficulty() {
        return this.session.getCurrentDifficulty();
    }

    public GpTournament getLeagues() {
        return this.leagues;
    }

    public void clearCachesAll() {
        this.session.onStart();
        this.teams.clear();
        this.session.onEnd();
    }

    public HelmetChampionship getHelmetChampionship(HelmetChampionshipType type) {
        return this.helmetChampionships.getChampionship(type);
    }

    public abstract Session createDefaultCompetition();

    /**
     * Records a second-team entry and always reports success. Callers count a signing only when
     * this returns true, so an override that returns false stops the count.
     */
    boolean signRider(Rider rider, RiderStatsEntry division, LeagueTeam team) {
        this.rules.addSecondTeamEntry(getEnvironment(), rider, team);
        return true;
    }

    public HelmetTournament getHelmetTournaments() {
        return this.helmetChampionships;
    }

    /**
     * When the database holds a qualified result, builds the heats and records the result. Any
     * error is logged with the session's position and turns into false.
     */
    public boolean refreshResultsFromDb(Session competition) {
        try {
            if (this.database.isQualified(competition, this.teams)) {
                competition.createHeats();
                this.database.recordResult(competition);
                return true;
            }
        } catch (Exception ex) {
            Log.error("Unable to update competition results from DB for competition id: " + competition.getPosition(), ex);
        }
        return false;
    }

    public TournamentReportBase getRankings() {
        return this.rankings;
    }

    @Override
    public void onSessionFinished(Session session) {
        try {
            refreshRiderLineup(session);
            this.database.resetMatch(session);
            applyCompetitionUpdate(session);
        } catch (Exception ex) {
            Log.error("Error while updating competition result in DB", ex);
        }
    }

    protected Difficulty getDefaultDifficulty() {
        return this.session.getInitialDifficulty();
    }

    /**
     * Only today's sessions that still have no riders are refreshed from the database.
     */
    public void refreshCompetitionResults() {
        ArrayList<Session> competitions = getCurrentCompetitions();
        if (competitions != null)
            for (Session competition : competitions) {
                if (!competition.hasRiders())
                    refreshResultsFromDb(competition);
            }
    }

    @Override
    public void onHeatFinished(Heat heat) {
        this.database.clearRound(heat);
    }

    public LeagueTeam findRiderTeamInCountry(Rider rider, League selectedCountry) {
        for (int i = 0; i < rider.getContactCount(); i++) {
            Team team = rider.getContact(i);
            if (team instanceof LeagueTeam) {
                LeagueTeam leagueTeam = (LeagueTeam)team;
                if (leagueTeam.getLeague() == selectedCountry)
                    return leagueTeam;
            }
        }
        return null;
    }

    @Override
    public void onPenaltyRecorded(Session session, Substitution substitution) {
        // The session's position serves as the key for the stored substitution status.
        this.database.setStatus(session.getPosition(), substitution);
    }

    ArrayList<Session> getAllCompetitions() {
        return this.competitionStore.findActiveResults(getYear(), getEnvironment().getDayOfYear());
    }

    @Override
    public void validateSchedule() {
        super.validateSchedule();
        checkDuplicateTeamsInRound(2021);
        checkDuplicateTeamsInDay(2021);
    }

    boolean isRiderEligibleForRound(Rider rider) {
        return true;
    }

    /**
     * Returns the contact club whose division this year has the fewest teams, or null. On a tie
     * the earlier contact wins, so contacts in divisions of 8, 6 and 6 teams give the second one.
     * Clubs that are not league teams, or have no round this year, are ignored.
     */
    LeagueTeam findLowestDivisionTeam(Rider rider) {
        LeagueTeam lowestTeam = null;
        Division lowestDivision = null;
        for (int i = 0; i < rider.getContactCount(); i++) {
            Team team = rider.getContact(i);
            if (team instanceof LeagueTeam) {
                LeagueTeam leagueTeam = (LeagueTeam)team;
                Division newRound = leagueTeam.getRound(getYear());
                if (newRound != null) {
                    boolean usePrevious = true;
                    if (lowestDivision != null && newRound.getTeamCount() >= lowestDivision.getTeamCount())
                        usePrevious = false;
                    if (usePrevious) {
                        lowestTeam = leagueTeam;
                        lowestDivision = newRound;
                    }
                }
            }
        }
        return lowestTeam;
    }

    public CountryTournament getPlayoffs() {
        return this.playoffs;
    }

    /**
     * Lists every season year from the fixed first year up to the current one, inclusive. In the
     * first year the array has one element, and two years later it has three.
     */
    public Integer[] getSeasonYears() {
        int currentYear = getYear();
        int supportedYears = currentYear - 2021 + 1;
        Integer[] years = new Integer[supportedYears];
        int index = 0;
        for (int i = 2021; i <= currentYear; ) {
            years[index] = Integer.valueOf(i);
            i++;
            index++;
        }
        return years;
    }

    @Override
    public void onCompetitionRemoved(Session competition) {
        this.session.updateValueFrom(competition);
    }

    public abstract void applySeasonRule(StandingEntry rule);

    public boolean isTimestampReached(long timestamp) {
        // Delegates to the statistics repository's canAfford check.
        return getStatisticsRepository().canAfford(timestamp);
    }

    protected void fillDefaultTeams() {
        fillTeamsFromPool();
    }

    @Override
    public int getYear() {
        return getEnvironment().getYear();
    }

    /**
     * Added to the base step of applyRatingChanges for riders in section. Subclasses may override
     * it per rider.
     */
    protected int getDefaultBonus(Rider rider) {
        return -4;
    }

    void processDailyEvents() throws Exception {
        int year = getYear();
        WeekDay dayOfWeek = getEnvironment().getWeekDay();
        // Despite its name, this holds the week of the year, and every comparison below is in
        // weeks.
        int dayOfMonth = getEnvironment().getWeekOfYear();
        if (dayOfWeek == WeekDay.Monday) {
            for (CountryChampionship championship : this.championships.getChampionships()) {
                if (this.championships.getStandings(year, championship).getWeekOfYear() == dayOfMonth)
                    this.championships.fillStage(year, championship, this.teams);
            }
            // The GP and helmet stages are filled four weeks before their standings week. If the
            // GP standings week is 20, updateStage runs on the Monday of week 16.
            if (this.leagues.getStandings(year).getWeekOfYear() - 4 == dayOfMonth)
                this.leagues.updateStage(year, this.teams);
            if (this.playoffs.getStandings(year).getWeekOfYear() == dayOfMonth)
                this.playoffs.assignQualifiers(year, this.teams);
            HelmetChampionshipType[] championshipTypes = HelmetChampionshipType.values();
            for (HelmetChampionshipType championshipType : championshipTypes) {
                HelmetChampionship championship = this.helmetChampionships.getChampionship(championshipType);
                if (this.helmetChampionships.getStandings(year, championship).getWeekOfYear() - 4 == dayOfMonth)
                    this.helmetChampionships.fillStageTeams(year, championship, this.divisions, this.teams);
            }
        }
        if (dayOfMonth == 2 && dayOfWeek == WeekDay.Monday && year != 2021) {
            this.leagues.rebuildStage(year, this.teams);
        }
        // Transfer logic runs only in weeks covered by a rules range. In the last range, the first
        // week's Monday brings random transfers, swaps and vacant-slot fills, and the last week's
        // Sunday brings lineup shuffles, with neither in the first year. The start week of the
        // first range selects riders for release. Any other covered week runs updateContractOffers
        // on every day of the week.
        if (this.rules.hasRange(dayOfMonth)) {
            DateRange transfersPeriod = this.rules.lastRange();
            if (transfersPeriod.contains(dayOfMonth)) {
                if (transfersPeriod.getFirstMonth() == dayOfMonth) {
                    if (dayOfWeek == WeekDay.Monday && year != 2021) {
                        applyRandomTransfers();
                        swapRandomRiders();
                        fillVacantSlots();
                    }
                } else if (transfersPeriod.getLastMonth() == dayOfMonth) {
                    if (dayOfWeek == WeekDay.Sunday && year != 2021) {
                        shuffleLineups();
                    }
                }
            } else if (this.rules.firstRange().getFirstMonth() == dayOfMonth) {
                if (dayOfWeek == WeekDay.Monday) {
                    if (year == 2021)
                        resolveConflictingPolishContracts();
                    selectRidersForTransfer();
                }
            } else {
                updateContractOffers();
            }
        }
    }

    /**
     * Despite its name, this initialises the career for the current year. Season structures are
     * built first. If the pending flag is consumed, teams are filled and sessions generated;
     * otherwise the year is reloaded from the database. Any failure is logged and returns false.
     */
    @Override
    public boolean isFinished() {
        try {
            int year = getYear();
            loadSeasonData(year);
            if (this.session.consumePendingFlag()) {
                fillDefaultTeams();
                generateSeasonData(year);
            } else {
                loadDataFromDb(year);
            }
            return true;
        } catch (Exception ex) {
            Log.error("Error while initializing career data", ex);
            return false;
        }
    }

    @Override
    public boolean isRetired(RaceRules session) {
        if (!(session.getRace() instanceof LicenseExam)) {
            if (session.isTimeUp())
                return false;
            return (this.session.getValue() != session.getRace().getPosition());
        }
        return false;
    }

    public void resetSession() {
        this.session.saveEntity();
    }

    public abstract boolean isContractValid(StandingEntry entry);

    /**
     * Accepts only riders whose speed lies between the division's speed factor and form factor,
     * both ends included. With factors 0.5 and 0.8, a rider at 0.85 is rejected and one at 0.5 is
     * accepted.
     */
    protected boolean isRiderEligible(Rider rider, RiderStatsEntry division, LeagueTeam team) {
        if (rider.getSpeed() > division.getFormFactor())
            return false;
        if (rider.getSpeed() < division.getSpeedFactor())
            return false;
        return true;
    }

    public boolean isPaused() {
        if (getEnvironment().isLastDayOfYear())
            return true;
        return false;
    }

    /**
     * The checks run in order and the first failure returns false. The teams must differ, the old
     * team must release the rider, the destination's contract check must accept, the rider's age
     * group in the new team must be below its limit, and he must not already hold a second-team
     * entry there.
     */
    protected boolean canTransferRiderToTeam(LeagueTeam oldTeam, LeagueTeam newTeam, Rider rider) {
        if (oldTeam == newTeam)
            return false;
        int year = getYear();
        if (oldTeam.checkTransfer(newTeam, rider, year, false) != PendingContractStatus.ContractAccepted)
            return false;
        if (checkContractStatus(newTeam, rider) != PendingContractStatus.ContractAccepted)
            return false;
        if (meetsSquadMinimum(rider, newTeam))
            return false;
        if (this.rules.hasSecondTeam(rider, newTeam, year))
            return false;
        return true;
    }

    /**
     * Compares the tier of the rider's club in the same league with the target tier. Each side
     * uses next year's division once this year's schedule is complete. From tier 1 to tier 3 the
     * difference is 2, so he refuses. From tier 1 to tier 2 he refuses only if his current club's
     * lineup selects him.
     */
    protected PendingContractStatus checkContractStatus(LeagueTeam team, Rider rider) {
        Division teamRound = resolveTeamDivision(team);
        LeagueTeam oldTeam = findRiderTeamInCountry(rider, teamRound.getLeague());
        if (oldTeam != null) {
            Division oldTeamRound = resolveTeamDivision(oldTeam);
            if (teamRound.getTier() - oldTeamRound.getTier() >= 2)
                return PendingContractStatus.Rejected_RiderDontWantToGo2DivisionsLower;
            if (SubstitutionMeeting.createLineupForTeam(oldTeamRound.getRules(), oldTeam, getYear()).isSelected(rider)
                    && teamRound.getTier() - oldTeamRound.getTier() >= 1)
                return PendingContractStatus.Rejected_RiderIsInLineupDivisionHigher;
        }
        return PendingContractStatus.ContractAccepted;
    }

    protected void applyRatingDelta(Rider rider, float speedBefore, float speedAfter) {
        rider.applyDelta(speedBefore, speedAfter);
    }

    protected boolean isSquadFull(Rider rider) {
        // Here full means the rider already has three or more contacts. tryFillSquad and
        // shuffleLineups then look for his fewest-teams club.
        return (rider.getContactCount() >= 3);
    }

    public abstract void beginNewSeason();

    private void onPlayoffStart(BarrageRound event) {
    }
}

/*
 * Runs a career season for one controlled league team by overriding CareerManager hooks. Contracts
 * for that team move through a pending ("active") list and a signed ("completed") list in
 * seasonSchedule. Each move also records a rules entry, charges or credits ClubFinances, and sets
 * or clears rider satisfaction. The two squads held by the SatisfactionTracker (primary checked
 * against the senior round, secondary against the junior stage) are validated, written into the
 * team's current league match and used when round results are applied. Daily processing resolves
 * pending offers, announces transfer windows, ends contracts on the last window's closing Sunday
 * and charges monthly facility fees. DualCounter levels drive those fees, upgrade costs, injury
 * shortening and rating gains.
 */
package app.league.season;

import app.race.factory.RaceFactory;
import app.career.finance.CareerMessages;
import app.career.finance.ClubFinances;
import app.career.finance.DualCounter;
import app.career.finance.SatisfactionTracker;
import app.league.Division;
import app.league.LeagueTeam;
import app.league.RiderPool;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.league.TransferHistory;
import app.match.squad.FriendlyMatchRound;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;
import app.match.squad.StandingsBase;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.TeamMatchRound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetLedger;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerCompetitionGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerTableBuilder;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DateRange;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.FriendlyMatchesGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExamFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PlayersFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.GpTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries;

public class TeamSeasonManager extends CareerManager {
    /**
     * The controlled team; every check against it uses reference identity (==), never equals.
     */
    private final LeagueTeam team;
    private final CareerMessages messages;
    private final DualCounter counter;

    private final SatisfactionTracker satisfaction;
    private final ClubFinances finances;

    public TeamSeasonManager(TrackCatalog tracks, StandingsBase standings,
                      RiderPool riderPool,
                      Season season, TeamDirectory teams,
                      TransferHistory transferHistory,
                      CareerProgress progress, pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase standings1, CareerMessages messages,
                      BudgetLedger statsRepository, LicenseExamFactory licenseExamFactory,
                      FriendlyMatchesGenerator friendlyMatchesGenerator, CareerCompetitionGenerator careerCompetitionGenerator,
                      GpTournament gpTournament, TournamentSeries tournamentSeries, CountryTournament countryTournament, HelmetTournament helmetTournament, CareerTableBuilder careerTableBuilder, LeagueTeam team, SatisfactionTracker satisfaction, DualCounter counter) {

        super(tracks, standings, riderPool, season, teams, transferHistory, progress, standings1, messages,
                licenseExamFactory, friendlyMatchesGenerator, careerCompetitionGenerator, gpTournament, tournamentSeries, countryTournament, helmetTournament, careerTableBuilder);
        this.messages = messages;
        this.team = team;
        this.satisfaction = satisfaction;
        this.counter = counter;

        // statsRepository is used only here, and the resulting ClubFinances is also what
        // getStatisticsRepository returns.
        finances = new ClubFinances(statsRepository, team, progress);
    }

    public void setHomeSquad(SquadBuilder squad) {
        // With true, assignSquad compares against and replaces the secondary stored squad.
        assignSquad(squad, true);
    }

    public void setAwaySquad(SquadBuilder squad) {
        // With false, assignSquad compares against and replaces the primary stored squad.
        assignSquad(squad, false);
    }

    public boolean isHomeSquadValid() {
        // A null division would skip the rules check, but riders flagged by isInSection still fail
        // the squad.
        return isSquadValid(satisfaction.getPrimaryMatch(), team.getRound(getYear()));
    }

    public boolean isAwaySquadValid() {
        return isSquadValid(satisfaction.getSecondaryMatch(), team.getStage(getYear()));
    }

    public boolean canRenewSeason() {
        // Returns true only from the start week of the last transfer range onward, and only while
        // seasonSchedule has something pending below the current year.
        if (getEnvironment().getWeekOfYear() >= rules.lastRange().getStart())
            return seasonSchedule.hasPendingBelow(getYear());
        return false;
    }

    @Override
    protected void generateSeasonData(int year) {
        super.generateSeasonData(year);
        // Year 2021 takes the initMatches path; every other year carries the stored squads forward
        // with updateMatches.
        if (year == 2021)
            satisfaction.initMatches(year);
        else
            satisfaction.updateMatches(year);
    }


    @Override
    public void startNewSeason() throws Exception {
        super.startNewSeason();
        // Bonuses are applied after the base class has moved into the new season.
        finances.applySeasonBonuses();
    }

    @Override
    protected void loadDataFromDb(int year) throws SQLiteGdxException {
        super.loadDataFromDb(year);

        // Satisfaction events are applied only after the base class has loaded the teams for this
        // year.
        satisfaction.applyEvent(teams, year);
    }
    @Override
    protected void resolvePositions(int year) {
        super.resolvePositions(year);

        // Deep debt is checked first, so a team in deep debt gets the full reset and not the
        // milder alert in the else branch.
        if (finances.isDeepInDebt()) {
            messages.notifyTeamDebt(getEnvironment());
            finances.clearInbox();

            transfers.resolveTieOrder(year, team);

            // all riders leave the team
            for (Rider rider : team.getRiders())
                this.releaseFromTeam(rider);

            // The emptied roster is refilled with freshly generated riders, each signed through
            // the normal contract path.
            generateNewRiders(year);
        } else if (finances.isInDebt())
            messages.notifyTeamDebtAlert(getEnvironment());
    }

    @Override
    protected void assignRider(LeagueTeam leagueTeam, Rider rider) {
        // Riders placed into the controlled team go through signNewRider, so they get a contract,
        // a signing fee and starting satisfaction. Other teams use the default placement.
        if (leagueTeam == team) // our team
            signNewRider(rider, team.getRound(getYear()));
        else
            super.assignRider(leagueTeam, rider);
    }

    @Override
    public BudgetTracker getStatisticsRepository() {
        return finances;
    }

    public ClubFinances getClubFinances() {
        return finances;
    }

    public DualCounter getCounter() {
        return counter;
    }

    public SatisfactionTracker getSatisfactionTracker() {
        return satisfaction;
    }

    public Team getTeam() {
        return team;
    }

    public Division getDivision(boolean junior) {
        // true selects the junior stage and false the senior round, matching the divisions used by
        // the two squad validity checks.
        if (junior)
            return team.getStage(getYear());
        return team.getRound(getYear());
    }

    private SubstitutionMeeting findHomeMatchLeague()
    {
        // Returns the first SubstitutionMeeting in getAllCompetitions that includes the controlled
        // team, or null when there is none. Callers must handle that null.
        for (Session session : getAllCompetitions()) {
            if (session instanceof SubstitutionMeeting) {
                SubstitutionMeeting leagueMatch = (SubstitutionMeeting) session;
                if (leagueMatch.containsTeam(team))
                    return leagueMatch;
            }
        }
        return null;
    }

    private void assignSquad(SquadBuilder squad, boolean home) {
        SquadBuilder homeSquad = satisfaction.getPrimaryMatch();
        SquadBuilder comparedSquad = home ? satisfaction.getSecondaryMatch() : homeSquad;
        // Nothing happens when the new squad matches the one it would replace. In that case
        // neither the tracker nor the live match is touched.
        if (squad.differsFrom(comparedSquad)) {
            SquadBuilder home1 = satisfaction.getPrimaryMatch();
            SquadBuilder away = satisfaction.getSecondaryMatch();
            if (home)
                away = squad;
            else
                home1 = squad;
            satisfaction.setMatches(home1, away);

            // try to update the squad in match: find our match
            SubstitutionMeeting leagueMatch = findHomeMatchLeague();
            // && binds tighter than ||, so this reads match != null && ((final phase && home) ||
            // (not final phase && !home)). A true flag pairs with the final phase, as in
            // applyRoundResultsTo.
            if (leagueMatch != null && (leagueMatch.isFinalPhase() && home || !leagueMatch.isFinalPhase() && !home)) {
                database.finishMatch(leagueMatch, team, squad);
            }
        }
    }

    private void signNewRider(Rider rider, RiderStatsEntry stats) {
        // getResult() is the rider in a StandingEntry, as satisfaction and processContractOffers
        // use it.
        final StandingEntry standingEntry = finances.offerContract(rider, stats);
        // The entry passes through the active list and is moved to completed at once, with the
        // signing fee charged in between. No acceptance check runs here.
        seasonSchedule.addActive(standingEntry);
        rules.addSecondTeamEntry(getEnvironment(), standingEntry.getResult(), standingEntry.getRider());
        finances.applySigningFee(standingEntry);
        seasonSchedule.moveToCompleted(standingEntry);
        satisfaction.setSatisfaction(standingEntry.getResult(), Satisfaction.START_SATISFACTION);
    }


    public StandingEntry createContractOffer(Rider rider) {
        // A rider who already holds a signed contract with the team gets an offer that takes
        // satisfaction into account. Anyone else gets the plain offer at the senior round.
        if (seasonSchedule.findCompleted(team, rider) != null)
            return finances.offerContractWithSatisfaction(rider, team, team.getRound(getYear()), satisfaction);
        return finances.offerContract(rider, team.getRound(getYear()));
    }

    public StandingEntry getContract(Rider rider) {
        // Returns null when the rider has no signed contract with the controlled team.
        return seasonSchedule.findCompleted(team, rider);
    }


    @Override
    protected void releaseRider(Rider rider) {
        // Only riders of the controlled team trigger the release and the retirement message.
        // super.releaseRider runs in every case.
        if (team.hasRider(rider)) {
            releaseFromTeam(rider);
            messages.notifyPlayerRetirement(getEnvironment(), rider);
        }

        super.releaseRider(rider);
    }

    private void releaseFromTeam(Rider rider) {
        // A rider without a signed contract still gets the rules entry and loses satisfaction
        // tracking. Only the removal of the completed entry is skipped.
        final StandingEntry standingEntry = seasonSchedule.findCompleted(team, rider);
        if (standingEntry != null)
            seasonSchedule.removeCompleted(standingEntry);
        rules.addFirstTeamEntry(getEnvironment(), rider, team);
        satisfaction.removeTeam(rider);
    }

    @Override
    public void applySeasonRule(StandingEntry standingEntry) {
        // Unlike releaseFromTeam, ending a contract this way also charges finances.applyPenalty.
        seasonSchedule.removeCompleted(standingEntry);
        rules.addFirstTeamEntry(getEnvironment(), standingEntry.getResult(), standingEntry.getRider());
        satisfaction.removeTeam(standingEntry.getResult());
        finances.applyPenalty(standingEntry);
    }

    @Override
    void assignRiderToTeam(Rider rider, Team oldTeam) {
        // Does nothing when oldTeam is the controlled team, so default logic never reassigns in
        // that case.
        if (oldTeam != team)
            super.assignRiderToTeam(rider, oldTeam);
    }

    @Override
    protected void assignRiderRandomly(Rider rider, Team team1, Team team2) {
        // When either candidate is the controlled team, the random choice is dropped and the other
        // candidate is passed to assignRiderToTeam.
        if (team != team1 && team != team2)
            super.assignRiderRandomly(rider, team1, team2);
        else if (team == team1)
            assignRiderToTeam(rider, team2);
        else
            assignRiderToTeam(rider, team1);
    }

    private void processContractOffers() {
        final ArrayList<StandingEntry> acceptedOffers = new ArrayList<>();
        final ArrayList<StandingEntry> rejectedOffers = new ArrayList<>();
        final ArrayList<PendingContractStatus> rejectedReasons = new ArrayList<>();
        // The loop walks a copy because entries are removed from or moved out of the active list
        // inside it.
        for (StandingEntry standingEntry : new ArrayList<>(seasonSchedule.getActiveList())) {
            Rider rider = standingEntry.getResult();
            PendingContractStatus contractStatus;
            if (team.hasRider(rider)) { // rider is already in our team
                Satisfaction satisfactionLevel = satisfaction.getSatisfactionLevel(rider);
                // An Unhappy or ExtraUnhappy rider refuses any renewal, whatever the offer.
                if (satisfactionLevel != Satisfaction.ExtraUnhappy && satisfactionLevel != Satisfaction.Unhappy) {
                    StandingEntry existingOffer;
                    // existingOffer is dereferenced below without a null check, so a squad rider
                    // in this branch is expected to hold a signed entry.
                    existingOffer = seasonSchedule.findCompleted(team, rider);
                    // getWins() is the value terminateExpiredContracts compares with last year.
                    // When it matches the signed contract's value, the new offer must beat the old
                    // one by the 0.05 margin. Otherwise it must beat a satisfaction-weighted
                    // counter-offer with margin 0.
                    if (standingEntry.getWins() == existingOffer.getWins()) {
                        if (standingEntry.isBetterThan(existingOffer, 0.05f, false))
                            contractStatus = PendingContractStatus.ContractAccepted;
                        else contractStatus = PendingContractStatus.Rejected_OldContractBetter;
                    } else {
                        if (standingEntry.isBetterThan(finances.offerContractWithSatisfaction(rider, team, team.getRound(getYear()), satisfaction), 0, true)) {
                            contractStatus = PendingContractStatus.ContractAccepted;
                            // Only this renewal path charges a signing fee. The equal-getWins path
                            // accepts without one.
                            finances.applySigningFee(standingEntry);
                        } else
                            contractStatus = PendingContractStatus.Rejected_RiderWantsBetterContract;
                    }
                } else
                    contractStatus = PendingContractStatus.Rejected_RiderIsUnhappy;

                // Accepted renewals replace the signed entry and add 10 satisfaction. Refusals
                // drop the offer and cost 5.
                if (contractStatus == PendingContractStatus.ContractAccepted) {
                    seasonSchedule.replaceEntry(standingEntry);
                    satisfaction.adjustSatisfaction(rider, 10);

                    acceptedOffers.add(standingEntry);
                } else {
                    // Reasons are appended in step with rejectedOffers, so the two lists line up
                    // by index in the refusal message.
                    seasonSchedule.removeActive(standingEntry);
                    satisfaction.adjustSatisfaction(rider, -5);
                    rejectedOffers.add(standingEntry);
                    rejectedReasons.add(contractStatus);
                }
            } else {
                // A new rider needs, in order, clearance from each former league team, the
                // inherited contract status check, and an offer beating finances.offerContract at
                // the senior round. The first failure is kept as the reason.
                contractStatus = checkFormerTeams(rider, team, getYear());
                if (contractStatus == PendingContractStatus.ContractAccepted) {
                    contractStatus = checkContractStatus(team, rider);
                    if (contractStatus == PendingContractStatus.ContractAccepted) {
                        RiderStatsEntry stats = team.getRound(getYear());
                        if (standingEntry.isBetterThan(finances.offerContract(rider, stats), 0, true)) {
                            contractStatus = PendingContractStatus.ContractAccepted;
                        } else
                            contractStatus = PendingContractStatus.Rejected_RiderWantsBetterContract;
                    }
                }
                if (contractStatus == PendingContractStatus.ContractAccepted) {
                    // The rider's team is looked up only in the controlled team's league country.
                    final LeagueTeam oldTeam = findRiderTeamInCountry(rider, team.getLeague());
                    // A rider who already has a team in that country is moved from it in one
                    // combined rules entry.
                    if (oldTeam != null) { // rider moves over from his team in our country
                        rules.addEntryWithTeams(getEnvironment(), standingEntry.getResult(), oldTeam, standingEntry.getRider());
                    } else {
                        // For example, a rider with contacts in three teams first leaves the one
                        // found by findLowestDivisionTeam, then joins.
                        if (rider.getContactCount() >= 3) { // with three or more teams the rider leaves the lowest-division one
                            LeagueTeam lowestTeam = findLowestDivisionTeam(rider);
                            rules.addFirstTeamEntry(getEnvironment(), rider, lowestTeam);
                        }
                        rules.addSecondTeamEntry(getEnvironment(), standingEntry.getResult(), standingEntry.getRider());
                    }

                    finances.applySigningFee(standingEntry);
                    seasonSchedule.moveToCompleted(standingEntry);
                    satisfaction.setSatisfaction(standingEntry.getResult(), Satisfaction.START_SATISFACTION); // rider starts as satisfied after signing

                    acceptedOffers.add(standingEntry);
                } else {
                    // Refused new riders lose only the pending offer; their satisfaction is not
                    // adjusted because they are not tracked for this team.
                    seasonSchedule.removeActive(standingEntry);
                    rejectedOffers.add(standingEntry);
                    rejectedReasons.add(contractStatus);
                }
            }
        }
        // At most one accepted and one refused message are sent per call, each covering all offers
        // of that kind.
        if (acceptedOffers.size() > 0)
            messages.notifyPendingContractsAccepted(acceptedOffers, getEnvironment());
        if (rejectedOffers.size() > 0)
            messages.notifyPendingContractsRefused(rejectedOffers, getEnvironment(), rejectedReasons);
    }

    /** Asks each of the rider's league teams whether it lets the rider join the given team */
    private PendingContractStatus checkFormerTeams(Rider rider, LeagueTeam team, int year) {
        // The first contact that refuses ends the check with its status. Contacts that are not
        // LeagueTeam are skipped, and a rider with no contacts is accepted.
        for (int i = 0; i < rider.getContactCount(); i++) {
            Team oldTeam = rider.getContact(i);
            if (oldTeam instanceof LeagueTeam) {
                PendingContractStatus status;
                if ((status = ((LeagueTeam) oldTeam).checkTransfer(team, rider, year, true))
                        != PendingContractStatus.ContractAccepted)
                    return status;
            }
        }
        return PendingContractStatus.ContractAccepted;
    }

    private void terminateExpiredContracts() {
        // Matches are collected first because applySeasonRule removes entries from the completed
        // list being iterated.
        final ArrayList<StandingEntry> expiredContracts = new ArrayList<>();
        for (StandingEntry standingEntry : seasonSchedule.getCompletedList()) {
            // For example, while the current year is 2025, every signed entry whose getWins() is
            // 2024 ends.
            if (standingEntry.getWins() == getYear() - 1) {
                expiredContracts.add(standingEntry);
            }
        }

        for (StandingEntry standingEntry : expiredContracts) {
            applySeasonRule(standingEntry);
        }
    }

    private boolean isSquadValid(SquadBuilder squad, Division division) {
        // A null squad counts as valid.
        if (squad != null) {
            if (division != null && squad.validateSquad(getYear()) != pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult.OK)
                return false;

            // Null slots are skipped. A single rider for whom isInSection is true makes the squad
            // invalid.
            for (Rider rider : squad.getRiders()) {
                if (rider != null && rider.isInSection(getEnvironment()))
                    return false;
            }
        }
        return true;
    }

    private boolean hasFixableSquadIssue(SquadBuilder squad, Division division) {
        // Only the four listed validation results count as fixable. OK, any other failure, or a
        // null squad or division gives false.
        if (squad != null && division != null) {
            final MatchSquadPreparedResult result = squad.validateSquad(getYear());
            if (result == pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult.NotEnoughNativePlayers)
                return true;
            if (result == pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult.ReserveRiderIsNotJunior)
                return true;
            if (result == pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult.ReserveRiderIsNotNative)
                return true;
            if (result == pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult.YoungRiderIsNotYoung)
                return true;
        }
        return false;
    }

    public boolean hasFixableSquadIssues() {
        int year = getYear();
        SquadBuilder primarySquad = satisfaction.getPrimaryMatch();
        RiderStatsEntry seniorDivision = team.getRound(year);
        SquadBuilder secondarySquad = satisfaction.getSecondaryMatch();
        JuniorLeagueTeam juniorDivision = team.getStage(year);
        // The junior check is skipped when the senior squad already reports a fixable issue.
        return hasFixableSquadIssue(primarySquad, seniorDivision) || hasFixableSquadIssue(secondarySquad, juniorDivision);
    }

    private void generateNewRiders(int year) {
        final Random random = new Random();
        // Stats come from the league's last round, not the team's own round, and are used for both
        // the count and the contracts.
        final RiderStatsEntry stats = team.getLeague().getLastRound();
        // For example, 4 lanes per heat gives 5 new riders.
        final int junioriCount = stats.getRules().getLanesPerHeat() + 1;
        for (int i = 0; i < junioriCount; i++) {
            final StandardRider newRider = PlayersFactory.createRandomPlayer(team.getCountry(), year, random);
            // Each rider is added to the team directory before signing, so it exists there when
            // contract and rules entries are made.
            teams.addRider(newRider);
            signNewRider(newRider, stats);
        }
    }

    @Override
    void applyRoundResultsTo(Session session, ArrayList<Rider> riders) {
        SubstitutionMeeting meeting1 = session instanceof SubstitutionMeeting ? (SubstitutionMeeting) session : null;
        final SubstitutionMeeting leagueMatch = meeting1 != null && meeting1.containsTeam(team)
                ? meeting1 : null;
        if (leagueMatch != null) {
            // The final phase uses the secondary stored squad and other phases the primary one.
            // The squad is copied with the round's riders.
            final SquadBuilder squad = (leagueMatch.isFinalPhase() ? satisfaction.getSecondaryMatch()
                    : satisfaction.getPrimaryMatch()).copyWithRiders(riders);

            leagueMatch.rankRiders(riders);

            // The local SquadRules shadows the inherited rules field inside this block.
            if (leagueMatch instanceof FriendlyMatchRound){ // friendly rounds: limit the slot count by the match rules
                final SquadRules rules = leagueMatch.getRules();
                if (squad.getSize() > rules.getLanesPerHeat()){
                    // For example, with 4 lanes per heat and 7 riders in the squad, clearFrom(5)
                    // is called.
                    squad.clearFrom(rules.getLanesPerHeat()+1);
                }
            }
            leagueMatch.setLineup(team, squad);
        } else
            super.applyRoundResultsTo(session, riders);
    }


    @Override
    public void onSessionFinished(Session session) {
        super.onSessionFinished(session);

        // Income and satisfaction change only after TeamMatchRounds the controlled team took part
        // in, and only after the base handling has run.
        if (session instanceof TeamMatchRound) {
            TeamMatchRound gpMatch = ((TeamMatchRound) session);
            if (gpMatch.containsTeam(team)) {
                finances.applyMatchDayIncome(gpMatch, team, seasonSchedule);
                updateRiderSatisfaction(gpMatch);
            }
        }
    }


    @Override
    public Session createDefaultCompetition() {
        // return our league match
        return findHomeMatchLeague();
    }

    @Override
    boolean isCompetitionReady(Session session) {
        // Only league matches involving the controlled team count as ready.
        return session instanceof SubstitutionMeeting && ((SubstitutionMeeting) session).containsTeam(team);
    }

    @Override
    public boolean isRiderLocked(Rider rider) {
        // Every rider of the controlled team is locked from outside handling.
        if (team.hasRider(rider))
            return true;
        return false;
    }

    @Override
    public boolean isSpecialRound(Division division) {
        // The country values are compared with ==, not equals.
        return team.getCountry() == division.getLeague().getCountry();
    }

    @Override
    public boolean isTeamLocked(Team otherTeam) {
        return team == otherTeam;
    }

    @Override
    public RaceRules createSessionHandler(RaceFactory racePool) {
        // Returns null when the controlled team has no league match running.
        SubstitutionMeeting meeting = findHomeMatchLeague();
        if (meeting != null) {
            // get our team's assignment
            final Assignment assignment = racePool.createTeamView(team);
            return meeting.createStrategy(getDefaultDifficulty(), assignment);
        }
        return null;
    }

    public void updateMatchPlacement() {
        // The cost is read before raiseFacility, so the charge uses the level from before the
        // raise. It is applied only if raiseFacility returns true.
        int placement = getMatchPoints();
        if (counter.raiseFacility())
            finances.applyMedicalUpgrade(placement);

    }

    public void updateAwayPlacement() {
        // Same order as updateMatchPlacement, using the rank level and the training upgrade.
        int placement = getAwayPlacement();
        if (counter.raiseRank())
            finances.applyTrainingUpgrade(placement);
    }

    public int getMatchTarget() {
        // Fee for the current facility level. getMatchPoints gives the cost of upgrading from it.
        return finances.medicalFacilitiesFee(counter.getFacilityLevel());
    }

    public int getMatchPoints() {
        return finances.medicalFacilitiesUpgradeCost(counter.getFacilityLevel());
    }

    public int getAwayTarget() {
        // Training fee and upgrade cost are both keyed on the counter's rank level.
        return finances.trainingFacilitiesFee(counter.getRankLevel());
    }

    public int getAwayPlacement() {
        return finances.trainingFacilitiesUpgradeCost(counter.getRankLevel());
    }

    /**
     * Checks if the rider can be released at all
     */
    @Override
    public boolean isContractValid(StandingEntry standingEntry) {
        // not while our team takes part in a league match
        for (Session session : getAllCompetitions()) {
            // No contract can be ended while any league match involving the controlled team is
            // among the competitions.
            if (session instanceof SubstitutionMeeting) {
                SubstitutionMeeting league = (SubstitutionMeeting) session;
                if (league.containsTeam(team))
                    return false;
            }
        }

        // Otherwise valid only when seasonSchedule holds no entry for this rider with the
        // controlled team.
        return !seasonSchedule.hasEntry(standingEntry.getResult(), team);
    }

    @Override
    protected int getDefaultBonus(Rider rider) {
        int points = super.getDefaultBonus(rider);
        if (team.hasRider(rider))
            points += counter.getRankLevel() * 2.0F;
        return points;
    }

    @Override
    public void onResultUpdated(RaceRider raceRider) {
        if (raceRider.isNameVisible()) {
            // The injury is drawn from the race referee's environment, not from getEnvironment().
            Injury injury = Injury.createRandom(raceRider.getRace().getReferee().getEnvironment());
            int weeks = 0;
            // Only riders of the controlled team get the injury shortened by facility progress and
            // an injury message. weeks stays 0 for everyone else.
            if (team.hasRider(raceRider.getRider()))
                weeks = injury.shorten(counter.getFacilityProgress());
            teams.setContract(raceRider.getRider(), injury);
            if (team.hasRider(raceRider.getRider())) {
                messages.notifyInjury(getEnvironment(), raceRider.getRider(), injury, weeks);
            }
        }
    }

    @Override
    protected void fillDefaultTeams() {
        // The tracker is initialised before the base class fills the teams, and contracts are
        // created only afterwards.
        satisfaction.initSatisfaction();
        super.fillDefaultTeams();
        messages.notifyWelcome(getEnvironment());
        for (Rider rider : team.getRiders()) {
            // Starting riders are moved straight to completed with no signing fee, no rules entry
            // and no satisfaction setting, unlike signNewRider.
            StandingEntry standingEntry = finances.offerContract(rider, team.getRound(getYear()));
            seasonSchedule.addActive(standingEntry);
            seasonSchedule.moveToCompleted(standingEntry);
        }
        finances.applySeasonBonuses();
    }

    @Override
    void processDailyEvents() throws Exception {
        super.processDailyEvents();
        // Pending offers are resolved every day there are any, after the base daily processing.
        if (seasonSchedule.getActiveCount() > 0)
            processContractOffers();
        WeekDay day = getEnvironment().getWeekDay();
        int week = getEnvironment().getWeekOfYear();
        // Windows are announced only on the Monday of a week that has a range. Both flags are true
        // only for the last range in any year other than 2021.
        if (rules.hasRange(week) && day == WeekDay.Monday) {
            DateRange window = rules.rangeFor(week);
            DateRange currentWindow = rules.lastRange();
            boolean isCurrentWindow = currentWindow == window;
            boolean notFirstSeason = isCurrentWindow && getYear() != 2021;
            messages.notifyTransferWindow(window, getEnvironment(), notFirstSeason, notFirstSeason);
            // On Easy difficulty the sponsor pays when the last window opens.
            if (isCurrentWindow && getDifficulty() == Difficulty.Easy)
                finances.applySponsorPayout();
        } else if (rules.lastRange().getEnd() == week && day == WeekDay.Sunday) {
            terminateExpiredContracts();
        }
        // Facility fees are charged on the first day of every month.
        if (getEnvironment().getDayOfMonth() == 1)
            finances.applyFacilityFees(this.counter);
    }

    @Override
    public void resetSession() {
        super.resetSession();
        // The sponsor payment is based on the primary stored squad after the base reset.
        finances.applyMeetingSponsor(satisfaction.getPrimaryMatch());
    }

    @Override
    protected boolean isRiderEligible(Rider rider, RiderStatsEntry division, LeagueTeam newTeam) {
        // Riders holding a pending offer from the controlled team are withheld from other teams,
        // and default logic never places riders into the controlled team.
        if (seasonSchedule.findActive(team, rider) != null)
            return false;
        if (newTeam == team)
            return false;
        return super.isRiderEligible(rider, division, newTeam);
    }

    @Override
    protected boolean canTransferRiderToTeam(LeagueTeam fromTeam, LeagueTeam toTeam, Rider rider) {
        // Any transfer to or from the controlled team is refused here, as is moving a rider who
        // holds its pending offer.
        if (fromTeam != team && toTeam != team) {
            if (seasonSchedule.findActive(team, rider) != null)
                return false;
            return super.canTransferRiderToTeam(fromTeam, toTeam, rider);
        }
        return false;
    }

    @Override
    void applyRiderResult(LicenseExam exam, Rider rider) {
        // When the randomly picked team is the controlled one, the rider is signed with fee and
        // satisfaction and a message is sent. Otherwise only a rules entry is made.
        LeagueTeam riderTeam = divisions.pickRandomTeam(rider, getYear());
        if (riderTeam == team) {
            signNewRider(rider, team.getRound(getYear()));
            messages.notifyLicenseExamPassed(getEnvironment(), rider);
        } else {
            rules.addSecondTeamEntry(getEnvironment(), rider, riderTeam);
        }
    }

    @Override
    protected void applyRatingDelta(Rider rider, float firstGain, float secondGain) {
        // Only positive gains of the controlled team's riders passing isWithin21Since are scaled.
        // For example, a gain of 0.5 with rank progress 1.2 becomes 0.6, while losses stay
        // unchanged.
        if (team.hasRider(rider) && rider.isWithin21Since(getYear())) {
            float multiplier = counter.getRankProgress();
            if (secondGain > 0.0F)
                secondGain *= multiplier;
            if (firstGain > 0.0F)
                firstGain *= multiplier;
        }
        super.applyRatingDelta(rider, firstGain, secondGain);
    }

    public void startSession(Session session) {
        // Runs every heat of the session in one call.
        session.runAllHeats();
    }

    private void updateRiderSatisfaction(TeamMatchRound gpMatch) {
        // The starting lineup comes from the match rules, not from the stored squads, and is
        // sorted with Rider.reverseProgressOrder before ranking points are computed.
        ArrayList<Rider> startingRiders = SubstitutionMeeting.createLineupForTeam(gpMatch.getRules(), team, getYear()).getRiders();
        Collections.sort(startingRiders, Rider.reverseProgressOrder);

        // Team bonus points are computed once and added for every eligible rider, on top of each
        // rider's own ranking points.
        final int matchPoints = gpMatch.computeBonusPoints(team);
        for (Rider rider : team.getRiders()) {
            if (gpMatch.getRules().isEligible(rider, team.getCountry(), getYear())) // only riders eligible under the match rules get satisfaction adjustments
            {
                int adjustSatisfaction = matchPoints + gpMatch.computeRankingPoints(rider, team, startingRiders);

                satisfaction.adjustSatisfaction(rider, adjustSatisfaction);
            }
        }
    }

    /**
     * Left empty, so nothing extra runs at this hook for this manager.
     */
    @Override
    public void beginNewSeason() {}

    @Override
    public void onResultAdded(RaceRider raceRider) {}

}

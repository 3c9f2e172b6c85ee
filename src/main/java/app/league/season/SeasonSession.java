/*
 * Specializes the career season for one human-controlled rider, the player. Many hooks first check
 * whether the rider, team or session involves the player and, if so, route the work through the
 * player's own stores instead of the inherited path. Transfers for the player go through
 * transfers2, which is built in the constructor from the career standings, attempt registry,
 * rules, player and budget. Money moves through seasonStore, equipment racks through
 * scheduleStore, and messages through listener. Race callbacks apply wear, damage and injuries
 * after results and heats, while session and daily callbacks pay salaries, charge fees and
 * generate parts.
 */
package app.league.season;

import app.career.budget.AttemptCounter;
import app.career.budget.AttemptRegistry;
import app.career.budget.CareerBudget;
import app.career.budget.CareerMessenger;
import app.career.budget.CareerPartsManager;
import app.career.budget.EquipmentManager;
import app.career.budget.EquipmentManager2;
import app.league.Division;
import app.league.LeagueTeam;
import app.league.RiderPool;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.league.TransferHistory;
import app.match.squad.StandingsBase;
import app.match.squad.SubstitutionMeeting;
import app.race.factory.RaceFactory;

import java.util.ArrayList;
import java.util.Random;

import equipment.Component;
import renlenex.rider.gear.Racer;

import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerCompetitionGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerTableBuilder;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DescribedItem;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.FriendlyMatchesGenerator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.IncomeCollector;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExamFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.GpTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries;

public class SeasonSession extends CareerManager
{

    /**
     * Every player check in this class compares against this object with ==, so only this exact
     * instance counts as the player.
     */
    private final Racer player;
    private final EquipmentManager resultStore;
    private final AttemptRegistry seasonResults;
    private final CareerMessenger listener;
    private final CareerBudget seasonStore;
    private final EquipmentManager2 scheduleStore;
    /**
     * This object is owned by the session. While its storage has active items, the season cannot
     * end.
     */
    private final CareerPartsManager transfers2;

    public SeasonSession(TrackCatalog tracks,
            StandingsBase calendar, RiderPool teams, Season divisions,
            TeamDirectory settings, TransferHistory rules, CareerProgress progress,
            pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase careerStandings,
            CareerMessenger listener, CareerBudget seasonStore, LicenseExamFactory licenseFactory,
            FriendlyMatchesGenerator friendlyFactory,
            CareerCompetitionGenerator careerCompetitionFactory,
            GpTournament gpFactory,
            TournamentSeries seriesFactory,
            CountryTournament poland100Factory,
            HelmetTournament helmetFactory,
            CareerTableBuilder tableFactory,
            Racer player,
            AttemptRegistry  seasonResults, EquipmentManager resultStore,
            EquipmentManager2 scheduleStore)
    {
        // The same listener goes to the superclass and is also kept in this class's own field.
        super(tracks, calendar, teams, divisions, settings, rules, progress, careerStandings, listener,
                licenseFactory, friendlyFactory, careerCompetitionFactory, gpFactory, seriesFactory, poland100Factory, helmetFactory, tableFactory);
        this.player = player;
        this.seasonResults = seasonResults;
        this.listener = listener;
        this.seasonStore = seasonStore;
        this.resultStore = resultStore;
        this.scheduleStore = scheduleStore;
        transfers2 = new CareerPartsManager(careerStandings, seasonResults, rules, player, seasonStore);
    }

    /**
     * Sends club offers only when the inherited seasonSchedule has no active items and at least
     * one completed one. For example, 0 active and 2 completed sends both completed items, but 1
     * active sends nothing. removeTransfer, addTransfer and cancelTransfer each call this after
     * changing the transfer list.
     */
    private void updateSquad()
    {
        if (seasonSchedule.getActiveCount() == 0 && seasonSchedule.getCompletedList().size() > 0) {
            listener.sendClubOffers(getEnvironment(), seasonSchedule.getCompletedList());
        }
    }

    /**
     * Uses the first competition that contains the player, found by createDefaultCompetition. It
     * builds the strategy at the default difficulty with a rider view from the factory. When the
     * player is in no competition it returns null, so callers must handle null.
     */
    @Override
    public RaceRules createSessionHandler(RaceFactory factory)
    {
        Session session = createDefaultCompetition();
        if (session != null) {
            Assignment rider = factory.createRiderView(player);
            return session.createStrategy(getDefaultDifficulty(), rider);
        } else {
            return null;
        }
    }

    /**
     * Active items in the player's transfer storage hold the season open. Only when there are none
     * does the inherited rule decide.
     */
    @Override
    boolean shouldEndSeason()
    {
        if (transfers2.getStorage().getActiveCount() > 0) {
            return false;
        } else {
            return super.shouldEndSeason();
        }
    }

    /**
     * Starts from the inherited pool and adjusts the player's place in it. For a licence exam,
     * when the player has no fuel and isn't among the given players, he is put into the pool only
     * if his team's league country matches the exam's country. In every other case he is dropped
     * from the final phase of a substitution meeting once a finished entry exists for his contact
     * team. He is also dropped whenever he has completed a lap or has no fuel.
     */
    @Override
    protected ArrayList<Rider> collectRiderPool(Session session, ArrayList<Rider> players)
    {
        ArrayList<Rider> pool = super.collectRiderPool(session, players);
        if (session instanceof LicenseExam && player.hasFuel() == false && players.contains(player) == false) {
            LicenseExam licenseExam = (LicenseExam) session;
            // The player's environment is cast to LeagueTeam here, so the player must belong to a
            // league team when this exam case is reached.
            LeagueTeam provider = (LeagueTeam) player.getEnvironment();
            if (provider.getLeague().getCountry() == licenseExam.getCountry()) {
                // This replaces a rider rather than adding one, so the pool size stays fixed. For
                // example, with 16 riders a random index from 0 to 15 gives way to the player. An
                // empty pool makes nextInt throw IllegalArgumentException.
                pool.set(new Random().nextInt(pool.size()), player);
                listener.sendLicenseExamDay(getEnvironment(), getDefaultDifficulty());
            }
        } else {
            if (session instanceof SubstitutionMeeting && session.isFinalPhase()) {
                if (pool.contains(player)) {
                    SubstitutionMeeting meeting = (SubstitutionMeeting) session;
                    for (Team team : meeting.getTeams()) {
                        if (player.hasContact(team)) {
                            StandingEntry entry = transfers2.getStorage().findCompleted(team, player);
                            if (entry != null && entry.isFinished()) {
                                pool.remove(player);
                            }
                            // Stops at the first team the player has contact with, whether or not
                            // he was removed, so later teams in the meeting are never checked.
                            break;
                        }
                    }
                }
            }
            // This runs for every session outside the exam case above. It also catches an exam
            // where the player was already among the given players and still has no fuel.
            if (player.hasCompletedLap() || player.hasFuel() == false) {
                pool.remove(player);
            }
        }
        return pool;
    }

    @Override
    public BudgetTracker getStatisticsRepository()
    {
        return seasonStore;
    }

    /**
     * For the player, this places a transfer item for the team and sends a release message instead
     * of using the inherited assignment, so the player never joins a team through this path.
     */
    @Override
    void assignRiderToTeam(Rider rider, Team team)
    {
        if (rider == player) {
            transfers2.placeItemFor(getEnvironment(), team);
            listener.sendPlayerRelease(getEnvironment(), team);
        } else {
            super.assignRiderToTeam(rider, team);
        }
    }

    /**
     * For the player, this places an item for each contact team, at indexes 0 to getContactCount()
     * - 1. It then has teams assign him a number for the current year and sends the retire
     * message. Other riders use the inherited release.
     */
    @Override
    protected void releaseRider(Rider rider)
    {
        if (rider == player) {
            for (int i = 0; i < rider.getContactCount(); i++) {
                Team team = rider.getContact(i);
                transfers2.placeItemFor(getEnvironment(), team);
            }
            teams.assignNumber(rider, getYear());
            listener.sendRetireMessage(getEnvironment());
        } else {
            super.releaseRider(rider);
        }
    }

    /**
     * Reports income for the year just ended, getYear() - 1; for example, the report covers 2021
     * when the new year is 2022. Nothing is sent once the player has completed a lap, and the
     * inherited beginNewSeason is not called.
     */
    @Override
    public void beginNewSeason()
    {
        if (player.hasCompletedLap() == false) {
            ArrayList<DescribedItem> report = new IncomeCollector(getLeagues(), getHelmetChampionships(), getPlayoffs(),
                    getHelmetTournaments(), divisions, rules, settings).collectIncome(getYear() - 1, getPlayer());
            listener.sendYearSummary(getEnvironment(), report);
        }
    }

    /**
     * For the player, signing succeeds exactly when transfers2.createItem returns a non-null
     * entry. Other riders follow the inherited rule.
     */
    @Override
    boolean signRider(Rider rider, RiderStatsEntry stats, LeagueTeam team)
    {
        if (rider == player) {
            StandingEntry result = transfers2.createItem(stats, team);
            return result != null;
        } else {
            return super.signRider(rider, stats, team);
        }
    }

    /**
     * The inherited handling runs first. Then, only if the player rode in the session, these steps
     * run in order: the team bonus is added, the rack moves down one step with a transport warning
     * if the current rack is over its limit, salary is paid against seasonSchedule, and equipment
     * is awarded.
     */
    @Override
    public void onSessionFinished(Session session)
    {
        super.onSessionFinished(session);
        if (session.containsRider(player)) {
            scheduleStore.applyTeamBonus(session);
            if (scheduleStore.isCurrentRackOverLimit()) {
                scheduleStore.shiftRackDown();
                listener.sendTransportExceeded(getEnvironment());
            }
            seasonStore.paySalaryForCompetition(session, seasonSchedule);
            seasonStore.awardEquipment(session, scheduleStore, resultStore);
        }
    }

    /**
     * Only a result belonging to the player has an effect. One random bike part is set to quality
     * 1.0, and all equipped items are then cleared.
     */
    @Override
    public void onResultAdded(final RaceRider raceRider)
    {
        if (player == raceRider.getRider()) {
            // Runs at once on the thread that reports the defect; the bike's parts are shared with
            // that thread, which goes on to finish the heat.
            new Thread() {
                @Override
                public void run()
                {
                    Component gear = player.getBike().pickRandomPart();
                    // pickRandomPart may return null. In that case neither the part quality nor
                    // the equipped items change.
                    if (gear != null) {
                        gear.setQuality(1.0f);
                        scheduleStore.unequipAll();
                    }
                };
            }.run();
        }
    }

    /**
     * After the inherited handling, and only for a heat the player rode in, several steps follow.
     * Wear from the heat is applied, equipment is unequipped, and the heat's speed adjustment for
     * the player is applied to his condition. That same value is then passed to notifyRiderState.
     */
    @Override
    public void onHeatFinished(Heat heat)
    {
        super.onHeatFinished(heat);
        if (heat.containsRider(player)) {
            player.wearEquipment(heat);
            scheduleStore.unequipAll();
            float condition = heat.getSpeedAdjustment(player);
            player.adjustCondition(condition);
            listener.notifyRiderState(heat, player, condition);
        }
    }

    /**
     * An entry is invalid as soon as any competition containing the player is a substitution
     * meeting that contains entry.getRider(). The instanceof test guards the cast. With no such
     * meeting, including when the player is in no competition, the result is true.
     */
    @Override
    public boolean isContractValid(StandingEntry entry)
    {
        for (Session session : getAllCompetitions()) {
            if (session.containsRider(player) && session instanceof SubstitutionMeeting) {
                boolean entered = ((SubstitutionMeeting) session).containsTeam(entry.getRider());
                if (entered)
                    return false;
            }
        }
        return true;
    }

    /**
     * A visible name causes a random injury, built from the race referee's environment and stored
     * through teams.setContract for any rider. An injury report goes out only for the player. A
     * player result also damages him: one random bike part and, separately, one random equipment
     * part each get increaseQuality with a value from 0 to 99 from nextInt(100). A null part is
     * skipped, but unequipAll still runs.
     */
    @Override
    public void onResultUpdated(RaceRider raceRider)
    {
        if (raceRider.isNameVisible()) {
            Injury injury = Injury.createRandom(raceRider.getRace().getReferee().getEnvironment());
            teams.setContract(raceRider.getRider(), injury);
            if (player == raceRider.getRider())
                listener.sendInjuryReport(getEnvironment(), injury);
        }
        if (player == raceRider.getRider()) {
            Random rand = new Random();
            int bikeDamage = rand.nextInt(100);
            Component gear = player.getBike().randomPart();
            if (gear != null)
                gear.increaseQuality(bikeDamage);
            int suitDamage = rand.nextInt(100);
            gear = player.getEquipment().randomPart();
            if (gear != null)
                gear.increaseQuality(suitDamage);
            scheduleStore.unequipAll();
        }
    }

    /**
     * Splits the transfer through transfers2 and applies penalizeIfNeeded to each entry in the
     * returned list. It then signs the original transfer and checks for club offers. The penalties
     * are applied before the contract is signed.
     */
    public void removeTransfer(StandingEntry transfer)
    {
        ArrayList<StandingEntry> changelog = transfers2.splitItem(getEnvironment(), transfer);
        for (StandingEntry t : changelog) {
            seasonStore.penalizeIfNeeded(t);
        }
        seasonStore.signContract(transfer);
        updateSquad();
    }

    /**
     * Returns the first competition, in getAllCompetitions order, that contains the player, or
     * null if there is none.
     */
    @Override
    public Session createDefaultCompetition()
    {
        for (Session session : getAllCompetitions()) {
            if (session.containsRider(player)) {
                return session;
            }
        }
        return null;
    }

    public void scheduleRace(Component component, int issueId, int rackId, int raceId)
    {
        scheduleStore.installComponents(getEnvironment(), component, issueId, rackId, raceId);
    }

    /**
     * The home track change is charged with no comparison against the player's current track, and
     * the charge happens before the new track is set.
     */
    public void setSquadFormation(TrackInfo name)
    {
        seasonStore.changeHomeTrack();
        player.setTrack(name);
    }

    /**
     * Removes the entry from transfers2, signs its contract and checks for club offers. Unlike
     * removeTransfer, it applies no penalties.
     */
    public void addTransfer(StandingEntry transfer)
    {
        transfers2.removeItem(transfer);
        seasonStore.signContract(transfer);
        updateSquad();
    }

    public CareerPartsManager getTransferStore()
    {
        return transfers2;
    }

    /**
     * The greeting and the sponsorship payment happen before the inherited team filling.
     */
    @Override
    protected void fillDefaultTeams()
    {
        listener.sendHello(getEnvironment());
        seasonStore.receiveSponsorship();
        super.fillDefaultTeams();
    }

    public CareerBudget getSeasonStore()
    {
        return seasonStore;
    }

    /**
     * Only competitions that include the player count as ready.
     */
    @Override
    boolean isCompetitionReady(Session session)
    {
        if (session.containsRider(player))
            return true;
        else
            return false;
    }

    public EquipmentManager getResultStore()
    {
        return resultStore;
    }

    @Override
    public boolean isRiderLocked(Rider rider)
    {
        return player == rider;
    }

    public EquipmentManager2 getScheduleStore()
    {
        return scheduleStore;
    }

    public AttemptRegistry getSeasonResults()
    {
        return seasonResults;
    }

    /**
     * Returns true when any team the player has contact with is a LeagueTeam whose league is the
     * round's league, compared by identity. Teams that aren't league teams are skipped, and a
     * player with no contacts makes every round ordinary.
     */
    @Override
    public boolean isSpecialRound(Division round)
    {
        for (int i = 0; i < player.getContactCount(); i++) {
            Team team = player.getContact(i);
            if (team instanceof LeagueTeam) {
                if (((LeagueTeam) team).getLeague() == round.getLeague()) {
                    return true;
                }
            }
        }
        return false;
    }

    public Racer getPlayer()
    {
        return player;
    }

    /**
     * Any team that has the player among its riders is locked.
     */
    @Override
    public boolean isTeamLocked(Team team)
    {
        return team.hasRider(getPlayer());
    }

    public void cancelTransfer(StandingEntry rider)
    {
        transfers2.discardItem(rider);
        updateSquad();
    }

    /**
     * The inherited daily events run first, and an exception from them skips the player's events
     * for that day. On day 1 of each month, payManagerSalaries is charged against seasonResults.
     */
    @Override
    void processDailyEvents() throws Exception
    {
        super.processDailyEvents();
        if (player.hasCompletedLap() == false) {
            WeekDay day = getEnvironment().getWeekDay();
            // Parts are generated on the Sunday of the first week of rules.firstRange(), except
            // in 2021. Transport fees are charged on day 1 of every month. Both stop once the
            // player has completed a lap.
            if (getEnvironment().getWeekOfYear() == rules.firstRange().getMonth() && day == WeekDay.Sunday && getYear() != 2021) {
                transfers2.generateParts(getEnvironment());
            }
            if (getEnvironment().getDayOfMonth() == 1) {
                seasonStore.payManagerSalaries(seasonResults);
            }
        }
    }

    /**
     * The && short-circuits, so database.tryApplyResult is only tried for sessions the player is
     * in. The penalty and fee message follow only when it returns true.
     */
    public void applyMatchResult(Session session)
    {
        if (session.containsRider(player) && database.tryApplyResult(session, player)) {
            seasonStore.chargePenalty(session);
            listener.sendPenaltyFee(getEnvironment());
        }
    }

    public void registerEvent(AttemptCounter type)
    {
        seasonResults.resetEntry(type);
    }

    public void resetSchedule()
    {
        scheduleStore.discardCurrentRack();
    }

    public void setRaceState(Component component)
    {
        scheduleStore.removeComponent(component);
    }

    /**
     * Places the entry in transfers2 and then penalizes it if needed. Unlike the transfer-list
     * methods, it doesn't call updateSquad.
     */
    @Override
    public void applySeasonRule(StandingEntry entry)
    {
        transfers2.placeItem(getEnvironment(), entry);
        seasonStore.penalizeIfNeeded(entry);
    }

    /**
     * The meeting sponsor is charged before the inherited reset runs.
     */
    @Override
    public void resetSession()
    {
        seasonStore.chargeMeetingSponsor();
        super.resetSession();
    }

    public boolean canScheduleRace(Component component)
    {
        return scheduleStore.applyWear(getEnvironment(), component);
    }

    /**
     * The player can never be moved between teams by the inherited transfer logic.
     */
    @Override
    protected boolean canTransferRiderToTeam(LeagueTeam team, LeagueTeam newTeam, Rider rider)
    {
        if (rider == player)
            return false;
        else
            return super.canTransferRiderToTeam(team, newTeam, rider);
    }

    /**
     * The cost is read before incrementEntry runs, so any change that call makes to the upgrade
     * cost doesn't affect what is paid. The upgrade happens only when incrementEntry returns true.
     */
    public void updateStandings(AttemptCounter type)
    {
        int cost = seasonStore.getManagerUpgradeCost(type);
        if (seasonResults.incrementEntry(type)) {
            seasonStore.upgradeManager(cost);
        }
    }

    /**
     * The player is never eligible for a round through this check; other riders follow the
     * inherited rule.
     */
    @Override
    boolean isRiderEligibleForRound(Rider rider)
    {
        if (rider == player)
            return false;
        else
            return super.isRiderEligibleForRound(rider);
    }

    /**
     * A rider other than the player gets a second-team entry in a random team picked by divisions
     * for the current year. For the player, a pass while he has no fuel sets his fuel to the year,
     * installs a new item for his league team, signs it and sends the pass message. A pass when he
     * already has fuel does nothing. A failure always sends the fail message.
     */
    @Override
    void applyRiderResult(LicenseExam licenseExam, Rider rider)
    {
        if (rider != player) {
            LeagueTeam team = divisions.pickRandomTeam(rider, getYear());
            rules.addSecondTeamEntry(getEnvironment(), rider, team);
        } else {
            if (licenseExam.isPassed(getDefaultDifficulty(), player)) {
                if (player.hasFuel() == false) {
                    player.setFuel(getYear());
                    LeagueTeam provider = (LeagueTeam) player.getEnvironment();
                    StandingEntry entry = transfers2.installNewItem(getEnvironment(), provider);
                    seasonStore.signContract(entry);
                    listener.sendLicensePass(getEnvironment(), entry);
                }
            } else {
                listener.sendLicenseFail(getEnvironment());
            }
        }
    }

    public void finishSeason()
    {
        scheduleStore.swapRacks();
    }

    /**
     * The player's squad never counts as full, so this check can't block him.
     */
    @Override
    protected boolean isSquadFull(Rider rider)
    {
        if (rider == player)
            return false;
        else
            return super.isSquadFull(rider);
    }
}

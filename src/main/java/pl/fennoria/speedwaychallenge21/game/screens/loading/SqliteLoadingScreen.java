/*
 * Adds the career layer on top of the asynchronous database load. buildGame, running in the
 * background task, creates and fills the tournament schedulers, contracts, game state, finances
 * and standings, then hands everything to the subclass's createCareerManager. Loading also waits
 * for the audio assets, which start loading right after the task is submitted. The returned
 * CareerManager is the session the base class passes on to the next screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import app.career.league.schedule.BudgetedCareerFinance;
import app.career.league.schedule.CompetitionStateLoader;
import app.career.league.schedule.ContractManager;
import app.career.league.schedule.CountryChampionshipScheduler;
import app.career.league.schedule.FriendlyMatchScheduler;
import app.career.league.schedule.GrandPrixChallengeTournament;
import app.career.league.schedule.HelmetChampionshipTournament;
import app.career.league.schedule.LeagueMatchLoader;
import app.career.league.schedule.LicenseExamLoader;
import app.career.league.schedule.PlayerCareerGameManager;
import app.career.league.schedule.StandingsLoader;
import app.career.league.schedule.WorldJuniorChampionship;
import app.career.loader.BaseTeamLoader;
import app.career.loader.LeagueLoader;
import app.career.loader.LineupLoader;
import app.career.loader.RulesLoader;
import app.career.loader.TeamLoader;
import app.career.loader.TrackLoader;
import app.league.season.CareerManager;
import app.league.season.LeagueSession;

import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;

public abstract class SqliteLoadingScreen
        extends AsyncLoadingScreen {
    /**
     * The same database object the base class holds, kept here with the CareerTables type that
     * offers the career queries.
     */
    private CareerTables database;

    /**
     * Called last in buildGame, on the worker thread, with every loader already filled; its return
     * value is the session the load produces.
     */
    protected abstract CareerManager
    createCareerManager(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader, ContractManager contractManager, BudgetedCareerFinance finance, LicenseExamLoader licenseExamLoader, FriendlyMatchScheduler friendlyScheduler, LeagueMatchLoader leagueMatchLoader, GrandPrixChallengeTournament grandPrixChallengeTournament, CountryChampionshipScheduler countryChampionshipScheduler, WorldJuniorChampionship worldJuniorChampionship, HelmetChampionshipTournament helmetChampionshipTournament, StandingsLoader standingsLoader, PlayerCareerGameManager careerGameManager, CareerProgress state)
            throws SQLiteGdxException;

    public SqliteLoadingScreen(CareerTables database2) {
        super(database2);
        this.database = database2;
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Audio loading begins on the render thread right after the database task is submitted.
        this.gameSession.getAudio().load();
    }

    @Override
    protected boolean addFloatingLabel() {
        return false;
    }

    @Override
    public boolean isLoadComplete() {
        // Audio progress is polled only once the database task is done; until then this returns
        // false without calling update().
        if (super.isLoadComplete()) {
            return this.gameSession.getAudio().update();
        }
        return false;
    }

    @Override
    protected LeagueSession
    buildGame(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader)
            throws SQLiteGdxException {
        GrandPrixChallengeTournament grandPrixChallengeTournament = this.database.createStandingsTableQuery();
        CountryChampionshipScheduler countryChampionshipScheduler = this.database.createLapQuery();
        WorldJuniorChampionship worldJuniorChampionship = this.database.createSponsorQuery();
        HelmetChampionshipTournament helmetChampionshipTournament = this.database.createRaceStatsQuery();

        CompetitionStateLoader gameManager = this.database.createGameQuery();
        ContractManager contractManager = this.database.createSettingsQuery();
        BudgetedCareerFinance finance = this.database.createPlayerQuery();
        StandingsLoader standingsLoader = this.database.createTrackQuery();

        // The four tournament objects are configured from the already loaded rules before
        // contracts and game state are read.
        grandPrixChallengeTournament.configureRules(rulesLoader);
        countryChampionshipScheduler.initTournaments(rulesLoader);
        worldJuniorChampionship.initialize(rulesLoader);
        helmetChampionshipTournament.initChampionships(rulesLoader);

        // Contracts take both team loaders, which the base task filled before calling buildGame.
        contractManager.loadContracts(teamLoader, baseTeamLoader);
        // loadState must run before getCurrentEntity(), which supplies the saved season year.
        gameManager.loadState();

        int year = gameManager.getCurrentEntity().getYear();

        // The finance results and standings both load for the same year read from the saved state.
        finance.loadResults(year);
        standingsLoader.loadEntries(year);

        // The license exam loader is created with the ranking the rules define for the License
        // type.
        LicenseExamLoader licenseExamLoader = this.database.createRiderQuery(rulesLoader.rankingFor(IndividualRulesType.License));
        // The friendly and league match loaders both take the already filled league loader.
        FriendlyMatchScheduler friendlyScheduler = this.database.createPointsQuery(leagueLoader);
        LeagueMatchLoader leagueMatchLoader = this.database.createStandingsQuery(leagueLoader);
        PlayerCareerGameManager careerGameManager = this.database.createMatchQuery();

        // gameManager is passed as the CareerProgress argument, so the loaded state serves as the
        // career progress.
        return createCareerManager(
                trackLoader, rulesLoader, baseTeamLoader, leagueLoader, teamLoader,
                lineupLoader, contractManager, finance, licenseExamLoader, friendlyScheduler,
                leagueMatchLoader, grandPrixChallengeTournament, countryChampionshipScheduler,
                worldJuniorChampionship, helmetChampionshipTournament, standingsLoader,
                careerGameManager, gameManager);
    }
}

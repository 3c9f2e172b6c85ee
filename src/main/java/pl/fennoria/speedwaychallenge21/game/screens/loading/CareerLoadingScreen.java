/*
 * Loads a saved player career by reusing the shared career loading of SqliteLoadingScreen and
 * adding the user's rider, budget and equipment before building a SeasonSession.
 * createCareerManager runs inside the background task, after the base loaders and career
 * schedulers are filled. Its SeasonSession is what createNextScreen later receives on the render
 * thread, which then opens the leaderboard screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import com.badlogic.gdx.Screen;

import app.user.equipment.EquipmentComponentLoader;
import app.user.equipment.EquipmentLoader;
import app.user.equipment.UserEquipmentLoader;
import app.user.equipment.UserEquipmentPlaceLoader;
import app.user.equipment.UserPlayer;
import app.user.equipment.UserPlayerLoader;
import app.career.league.schedule.BudgetedCareerFinance;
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
import app.league.season.SeasonSession;
import app.career.budget.CareerBudget;
import app.career.budget.CareerMessenger;

import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;

public class CareerLoadingScreen
        extends SqliteLoadingScreen {
    /**
     * Kept with its narrower PlayerCareerTables type so the equipment and user queries can be
     * called on it.
     */
    private final PlayerCareerTables database2;

    public CareerLoadingScreen(PlayerCareerTables database2) {
        super(database2);
        this.database2  = database2;
    }

    @Override
    protected Screen createNextScreen(LeagueSession land) {
        // The cast holds because createCareerManager in this class always returns a SeasonSession,
        // and that is the session buildGame hands back.
        SeasonSession gameSession = (SeasonSession)land;
        return this.game.getScreens().createLeaderboardScreen(this.database2, gameSession);
    }

    /**
     * Builds the SeasonSession on the background loading thread. The equipment loaders are created
     * and filled here before the session is constructed, so the session receives loaders that
     * already hold their data; a SQLiteGdxException from them is caught by the loading task and
     * shown in the error dialog.
     */
    @Override
    protected CareerManager
    createCareerManager(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader, ContractManager contractManager, BudgetedCareerFinance finance, LicenseExamLoader licenseExamLoader, FriendlyMatchScheduler friendlyScheduler, LeagueMatchLoader leagueMatchLoader, GrandPrixChallengeTournament grandPrixTournament, CountryChampionshipScheduler countryChampionshipScheduler, WorldJuniorChampionship worldJuniorChampionship, HelmetChampionshipTournament helmetChampionshipTournament, StandingsLoader standingsLoader, PlayerCareerGameManager careerGameManager, CareerProgress state)
            throws SQLiteGdxException {
        // The BaseTeamLoader passed in must also be a UserPlayerLoader; otherwise this cast throws
        // and the task ends in the error dialog.
        UserPlayer player = ((UserPlayerLoader) baseTeamLoader).getUserPlayer();

        UserEquipmentPlaceLoader piecePlaceLoader = this.database2.createCalendarQuery();
        EquipmentLoader pieceLoader = this.database2.createRaceScheduleQuery();
        EquipmentComponentLoader pieceComponentLoader = this.database2.createRaceResultQuery();

        // The budget is built before the user equipment loader, which needs it along with the
        // player.
        CareerBudget budget = new CareerBudget(finance, player, state);
        UserEquipmentLoader userPieceLoader = this.database2.createUserEquipmentQuery(player, budget);

        // Places take the filled league loader, and both component and user equipment loading take
        // the equipment loader, so loadEquipment has to run before those two calls.
        piecePlaceLoader.loadPlaces(leagueLoader);
        pieceLoader.loadEquipment();
        pieceComponentLoader.loadEquipmentComponents(pieceLoader);
        userPieceLoader.loadUserEquipment(pieceLoader);

        // The standings passed here were already loaded by buildGame for the current season year.
        CareerMessenger messenger = new CareerMessenger(standingsLoader, this.game.getTranslator(), player);

        return new SeasonSession(
                trackLoader, rulesLoader, baseTeamLoader, leagueLoader,
                teamLoader, lineupLoader, state, contractManager,
                messenger, budget, licenseExamLoader, friendlyScheduler,
                leagueMatchLoader, grandPrixTournament, countryChampionshipScheduler,
                worldJuniorChampionship, helmetChampionshipTournament, careerGameManager,
                player, piecePlaceLoader, pieceComponentLoader, userPieceLoader);
    }
}

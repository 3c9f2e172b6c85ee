/*
 * Loading screen for a team career. createCareerManager receives the loaders, schedulers and
 * progress as arguments and combines them into a TeamSeasonManager, and createNextScreen then
 * opens the reward screen for that manager. The same TeamCareerTables object goes to the base
 * class and is also kept here, to create the facility upgrader, the lineup-specific team loader
 * and the reward screen. createNextScreen assumes the session it gets is the manager built here.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import com.badlogic.gdx.Screen;

import app.career.lineup.FacilityUpgrader;
import app.career.lineup.HeatLineupTracker;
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
import app.league.season.TeamSeasonManager;
import app.career.finance.CareerMessages;
import app.league.LeagueTeam;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;

public class ScreenFactory extends SqliteLoadingScreen {
    /**
     * Kept here as well as in the base class, for the factory calls below.
     */
    private final TeamCareerTables sqliteDatabase;

    public ScreenFactory(TeamCareerTables sqliteDatabase) {
        super(sqliteDatabase);

        this.sqliteDatabase = sqliteDatabase;
    }

    @Override
    protected Screen createNextScreen(LeagueSession season) {
        // The cast relies on the session being the TeamSeasonManager that createCareerManager
        // returns. Any other LeagueSession throws ClassCastException here.
        TeamSeasonManager manager = (TeamSeasonManager)season;
        return game.getScreens().createRewardScreen(sqliteDatabase, manager);
    }

    @Override
    protected CareerManager createCareerManager(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader, ContractManager contractManager, BudgetedCareerFinance financeManager, LicenseExamLoader licenseExamLoader, FriendlyMatchScheduler friendlyMatchScheduler, LeagueMatchLoader leagueMatchLoader, GrandPrixChallengeTournament gpChallengeTournament, CountryChampionshipScheduler countryChampionshipScheduler,
                                             WorldJuniorChampionship juniorChampionship, HelmetChampionshipTournament helmetChampionshipTournament, StandingsLoader standingsLoader, PlayerCareerGameManager playerCareerGameManager, CareerProgress careerProgress) throws SQLiteGdxException {
        // The team loader must be a HeatLineupTracker, or this line throws ClassCastException. Its
        // lineup is the team passed to CareerMessages, to the database team loader and to the
        // manager.
        LeagueTeam team = ((HeatLineupTracker)teamLoader).getLineup();
        FacilityUpgrader facilityUpgrader = sqliteDatabase.createFacilityUpgrader();
        // restoreLevels runs before the upgrader is passed to the manager, so the manager receives
        // an upgrader whose levels are already restored.
        facilityUpgrader.restoreLevels();
        // Two team loaders reach the manager: the generic teamLoader argument, and one created
        // from the database for the lineup team. A fresh CareerMessages is built for each manager.
        return new TeamSeasonManager(trackLoader, rulesLoader, baseTeamLoader, leagueLoader, teamLoader, lineupLoader, careerProgress, contractManager, new CareerMessages(standingsLoader, game.getTranslator(), team), financeManager, licenseExamLoader, friendlyMatchScheduler, leagueMatchLoader, gpChallengeTournament, countryChampionshipScheduler, juniorChampionship, helmetChampionshipTournament, playerCareerGameManager, team, sqliteDatabase.createTeamLoader(team), facilityUpgrader);
    }
}

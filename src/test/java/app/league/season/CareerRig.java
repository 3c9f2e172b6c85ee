/*
 * Assembles a fully loaded career over a freshly created career database, so tests can drive
 * seasons without the UI. The static factories configure team or player tables, create the
 * database and hand it to the private constructor. The constructor opens the database, runs every
 * loader in dependency order and builds the team or player career manager. reopen disposes the
 * database and runs the constructor again on new tables, much like continuing a save, and
 * playUntilWeek then drives the day loop.
 */
package app.league.season;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.career.budget.CareerBudget;
import app.career.budget.CareerMessenger;
import app.career.finance.CareerMessages;
import app.career.league.schedule.BudgetedCareerFinance;
import app.career.league.schedule.CompetitionStateLoader;
import app.career.league.schedule.StandingsLoader;
import app.career.lineup.FacilityUpgrader;
import app.career.lineup.HeatLineupTracker;
import app.career.loader.BaseTeamLoader;
import app.career.loader.LeagueLoader;
import app.career.loader.RulesLoader;
import app.career.loader.TeamLoader;
import app.career.loader.TrackLoader;
import app.league.League;
import app.league.LeagueTeam;
import app.profile.IdentityTranslator;
import app.shell.support.FileOpener;
import app.user.equipment.EquipmentComponentLoader;
import app.user.equipment.EquipmentLoader;
import app.user.equipment.UserEquipmentLoader;
import app.user.equipment.UserEquipmentPlaceLoader;
import app.user.equipment.UserPlayer;
import app.user.equipment.UserPlayerLoader;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;
import renlenex.rider.gear.Racer;

/**
 * A career as the loading screens assemble it (AsyncLoadingScreen's loaders, SqliteLoadingScreen.buildGame,
 * then the team or player createCareerManager), on a database the program's createDatabase builds from
 * the seed scripts in src/main/assets/data/db.
 */
final class CareerRig {
    final CareerTables db;
    final CareerManager career;
    final StandingsLoader inbox;
    final LeagueLoader leagues;
    final BaseTeamLoader riders;

    /**
     * Replaces Gdx.files with a dynamic proxy: whatever method is called, it returns a FileHandle
     * under src/main/assets for the first argument. This lets asset paths resolve from the project
     * folder without a libGDX backend, so it must run before any tables object is built.
     */
    static FileOpener files() {
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
        // errors the career logs are shown with the test output
        app.logging.Log.setSinks(null, null, m -> System.out.println("logged error: " + m));
        // The FileOpener is bound to Robolectric's application context.
        return new FileOpener(RuntimeEnvironment.getApplication());
    }

    /** A new team career managing the seed team with this id (1 = Leszno, PL_D1). */
    static CareerRig newTeamCareer(FileOpener files, int teamId) throws Exception {
        // reopen passes the same 1 when it builds new tables, so it reaches the database created
        // here.
        TeamCareerTables db = new TeamCareerTables(files, 1);
        // Apart from the team id, country and league, the LeagueTeam fields are left empty or
        // zero.
        db.configure(new LeagueTeam(teamId, "", "", "", "", 0, Country.Poland, null, new League(1, Country.Poland)),
                Difficulty.Normal, Difficulty.Normal);
        // The progress callback is ignored; creation must report success, or the test fails here.
        assertTrue(db.createDatabase(p -> { }));
        return new CareerRig(db);
    }

    /** A new player career of a 17-year-old rider starting at the seed team with this id. */
    static CareerRig newPlayerCareer(FileOpener files, int teamId) throws Exception {
        PlayerCareerTables db = new PlayerCareerTables(files, 1);
        // The home track uses the team id as its own id.
        TrackInfo home = new TrackInfo(teamId, 0, "", "", Country.Poland, "", 380, "", TrackPrestige.League, 4, 1000, 16, 0, 0, true);
        LeagueTeam team = new LeagueTeam(teamId, "", "", "", "", 0, Country.Poland, home, new League(1, Country.Poland));
        // A rider born in 2004 is 17 in the 2021 season that the seed data starts in.
        db.configure(new Racer(0, "Test", "Rider", Country.Poland, 2004, 0.2f, 0, home, team), Difficulty.Normal, Difficulty.Normal);
        assertTrue(db.createDatabase(p -> { }));
        return new CareerRig(db);
    }

    /** Opens a career database again, as the game does when a saved career is continued. */
    static CareerRig reopen(CareerRig saved) throws Exception {
        // The old connection is disposed first. A new tables object of the same kind then gets a
        // fresh files(), and the constructor reloads everything from what was saved.
        saved.db.dispose();
        return new CareerRig(saved.db instanceof TeamCareerTables ? new TeamCareerTables(files(), 1) : new PlayerCareerTables(files(), 1));
    }

    private CareerRig(CareerTables db) throws Exception {
        this.db = db;
        // Every loader object is fetched from the tables before openDatabase, and the loads
        // themselves run only afterwards.
        var heats = db.getSettingsQueries();
        TrackLoader tracks = db.getRiderQueries();
        RulesLoader rules = db.getCalendarQueries();
        riders = db.createStatements();
        leagues = db.getRaceQueries();
        TeamLoader teams = db.createRaceLoader();
        var lineups = db.getMotorQueries();
        db.openDatabase();
        // Each load takes what the earlier ones produced: heats feed the rules, rules the leagues,
        // tracks and leagues the teams, tracks and teams the riders, and teams with riders the
        // lineups. The order therefore cannot be shuffled.
        heats.load();
        tracks.loadTracks();
        rules.load(heats);
        leagues.loadLeagues(rules);
        teams.loadAllTeams(tracks, leagues);
        riders.loadTeams(tracks, teams);
        lineups.loadLineupsAndTransfers(teams, riders);

        // This second group is configured from the rules, teams and riders loaded above. The state
        // is loaded before finance and inbox, because its current year selects which results and
        // entries they read.
        var gp = db.createStandingsTableQuery();
        var country = db.createLapQuery();
        var juniors = db.createSponsorQuery();
        var helmets = db.createRaceStatsQuery();
        CompetitionStateLoader state = db.createGameQuery();
        var contracts = db.createSettingsQuery();
        BudgetedCareerFinance finance = db.createPlayerQuery();
        inbox = db.createTrackQuery();
        gp.configureRules(rules);
        country.initTournaments(rules);
        juniors.initialize(rules);
        helmets.initChampionships(rules);
        contracts.loadContracts(teams, riders);
        state.loadState();
        int year = state.getCurrentEntity().getYear();
        finance.loadResults(year);
        inbox.loadEntries(year);
        // The exam query gets the ranking that the rules keep for the License rules type.
        var exams = db.createRiderQuery(rules.rankingFor(IndividualRulesType.License));
        var friendly = db.createPointsQuery(leagues);
        var league = db.createStandingsQuery(leagues);
        var results = db.createMatchQuery();

        // The kind of tables picks the career. A team career gets a facility upgrader restored
        // from its saved levels, plus messages for the managed team. A player career loads places,
        // equipment, components and the garage, with costs charged through a budget built on
        // finance, player and state.
        if (db instanceof TeamCareerTables) {
            TeamCareerTables teamDb = (TeamCareerTables) db;
            // The managed team comes from the team loader, which here must be a HeatLineupTracker.
            LeagueTeam team = ((HeatLineupTracker) teams).getLineup();
            FacilityUpgrader facilities = teamDb.createFacilityUpgrader();
            facilities.restoreLevels();
            career = new TeamSeasonManager(tracks, rules, riders, leagues, teams, lineups, state, contracts,
                    new CareerMessages(inbox, new IdentityTranslator(), team), finance, exams, friendly, league, gp, country,
                    juniors, helmets, results, team, teamDb.createTeamLoader(team), facilities);
        } else {
            PlayerCareerTables playerDb = (PlayerCareerTables) db;
            UserPlayer player = ((UserPlayerLoader) riders).getUserPlayer();
            UserEquipmentPlaceLoader places = playerDb.createCalendarQuery();
            EquipmentLoader parts = playerDb.createRaceScheduleQuery();
            EquipmentComponentLoader components = playerDb.createRaceResultQuery();
            CareerBudget budget = new CareerBudget(finance, player, state);
            UserEquipmentLoader garage = playerDb.createUserEquipmentQuery(player, budget);
            // Places need the leagues, and both components and garage need the parts, so the parts
            // load before them.
            places.loadPlaces(leagues);
            parts.loadEquipment();
            components.loadEquipmentComponents(parts);
            garage.loadUserEquipment(parts);
            career = new SeasonSession(tracks, rules, riders, leagues, teams, lineups, state, contracts,
                    new CareerMessenger(inbox, new IdentityTranslator(), player), budget, exams, friendly, league, gp, country,
                    juniors, helmets, results, player, places, components, garage);
        }
        // A freshly built career must report isFinished straight away, or construction fails the
        // test.
        assertTrue(career.isFinished());
    }

    /**
     * Moves the career on, reading every message as the player does and simulating the competitions that
     * wait for the player, until the given week of the year (or the last day of the year) is reached.
     */
    void playUntilWeek(int week) throws Exception {
        // The loop stops when the career pauses or the week reaches the target. On each pass,
        // every unpassed exam in the inbox is completed, as a player reading it would.
        while (!career.isPaused() && career.cloneEnvironment().getWeekOfYear() < week) {
            for (Exam message : inbox.getExamsByType(career.getYear()))
                if (!message.isPassed()) inbox.completeExam(message);
            // If advanceDay returns true, the day moved on and the loop repeats. Otherwise the day
            // is held up, and today's unfinished sessions are run.
            if (career.advanceDay(true))
                continue;
            ArrayList<Session> today = career.getCompetitions(career.getYear(), career.cloneEnvironment().getDayOfYear());
            boolean ran = false;
            if (today != null)
                for (Session session : today)
                    if (!session.isComplete()) {
                        session.runAllHeats();
                        ran = true;
                    }
            // A pass that ran no session and left nothing pending in the inbox would loop forever,
            // so it fails instead and shows the current environment.
            assertTrue("the career is stuck at " + career.cloneEnvironment(), ran || inbox.countPending() > 0);
        }
    }
}

/*
 * Runs the golden, silver and bronze helmet championships against SQLite tables. For a new season,
 * each schedule row yields a round on a Polish track drawn at random, with no track used twice.
 * For a saved season, stored rounds are rebuilt and finished ones get their results reapplied.
 * Lineups are stored as one row per stage slot, tagged with the year and the helmet type name, and
 * read back to size and fill the stages.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.Random;

import app.league.RiderPool;
import app.league.Season;
import app.league.TrackCatalog;
import app.match.squad.HelmetChampionshipRound;
import app.match.squad.StandingsBase;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NoteRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EntryRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ContactRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleHelmetCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HelmetChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HelmetCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;

public class HelmetChampionshipTournament extends HelmetTournament {

    private final HelmetChampionshipLineupDao helmetResultDao;
    private final ScheduleHelmetCompetitionTable helmetConfigDao;
    private final CompetitionTable competitionDao;
    private final HelmetCompetitionDao helmetRoundDao;
    private final IndividualResultDao helmetStandingsDao;

    public HelmetChampionshipTournament(HelmetChampionshipLineupDao helmetResultDao,
                                        ScheduleHelmetCompetitionTable helmetConfigDao,
                                        CompetitionTable competitionDao,
                                        HelmetCompetitionDao helmetRoundDao,
                                        IndividualResultDao helmetStandingsDao) {
        this.helmetResultDao = helmetResultDao;
        this.helmetConfigDao = helmetConfigDao;
        this.competitionDao = competitionDao;
        this.helmetRoundDao = helmetRoundDao;
        this.helmetStandingsDao = helmetStandingsDao;
    }

    /**
     * Rebuilds a saved helmet round. It resolves the competition and track, takes the round type
     * from the row's phone field and the championship type from its email field, then adds the
     * round to that championship's stage for the year. A known type with no matching championship
     * is thrown as a SQLiteGdxException; an unknown type name already fails in valueOf with
     * IllegalArgumentException.
     */
    private HelmetChampionshipRound createHelmetCompetition(int year, TrackCatalog db, ContactRow row) throws SQLiteGdxException {
        WeatherRow cc = competitionDao.findById(row.id);
        if (cc == null) throw new SQLiteGdxException("Reading helmet competitions - cannot find competition (id: " + row.id + ")");
        TrackInfo track = db.getTrackById(cc.trackId);
        if (track == null) throw new SQLiteGdxException("Reading helmet competitions - cannot find track (id: " + cc.trackId + ")");
        RoundType t = RoundType.valueOf(row.phone);
        HelmetChampionship championship = getChampionship(HelmetChampionshipType.valueOf(row.email));
        if (championship == null) throw new SQLiteGdxException("Reading helmet competitions - cannot find helmet championship (type: " + row.email + ")");
        HelmetStage stage = (HelmetStage) championship.findStage(year);
        HelmetChampionshipRound ret = new HelmetChampionshipRound(track, cc.getPoint(), stage, t);
        cc.applyTo(ret);
        stage.addRound(ret);
        return ret;
    }

    /**
     * Each schedule row gets a different Polish track because the drawn track is removed from the
     * list. Unlike the Grand Prix builder, database errors propagate to the caller instead of
     * being logged.
     */
    @Override
    protected ArrayList<HelmetChampionshipRound> buildHelmetCompetitions(int year, Random r, TrackCatalog db) throws SQLiteGdxException {
        ArrayList competitions = new ArrayList<>();

        ArrayList<TrackInfo> tracks = db.tracksInCountry(Country.Poland);
        for (NoteRow cc: helmetConfigDao.selectAll()) {
            HelmetChampionship championship = getChampionship(HelmetChampionshipType.valueOf(cc.title));
            TrackInfo track = tracks.remove(r.nextInt(tracks.size()));
            // The row's priority is used as the date within the year, and its body names the
            // weekday.
            GameDate date = new GameDate(year, cc.priority, WeekDay.valueOf(cc.body));
            RoundType type = RoundType.valueOf(cc.category);
            // The stage is chosen by the date's year.
            HelmetStage stage = (HelmetStage) championship.findStage(date.getYear());
            Session c = new HelmetChampionshipRound(track, date, stage, type);
            c.initialize(r);
            competitions.add(c);
        }

        return competitions;
    }

    /**
     * After the superclass fills the teams, stores the stage's lineup as one row per slot: the
     * rider number goes in points (-1 for an empty slot), the 1-based slot index in position, the
     * year in id and the helmet type's enum name in name. Nothing is written when the championship
     * has no stage for the year. Example: golden helmet slots [A, null] give (A, 1) and (-1, 2),
     * both tagged GOLDEN_HELMET.
     */
    @Override
    public void fillStageTeams(int year, HelmetChampionship championship, Season season, RiderPool pool) {
        super.fillStageTeams(year, championship, season, pool);
        TournamentStage stage = championship.findStage(year);
        if (stage == null) return;

        ArrayList<EntryRow> rows = new ArrayList<>();
        int count = 0;
        for (Rider r: stage.getTeams()) {
            count += 1;
            EntryRow row = new EntryRow();
            if (r != null) {
                row.points = r.getNumber();
            } else {
                row.points = -1;
            }
            row.position = count;
            row.id = year;
            row.name = championship.getHelmetType().name();
            rows.add(row);
        }
        helmetResultDao.insertAll(rows);
    }

    /**
     * Reads the rows for the stage's year and helmet type and allocates one slot per row. Each
     * rider, found by the points field, is placed at the row's position with its status value. A
     * read error is logged, not thrown.
     */
    @Override
    protected void applyHelmetRules(HelmetStage stage, RiderPool riderPool) {
        try {
            ArrayList<EntryRow> rows = helmetResultDao.listByYearAndType(stage.getNumber(), stage.getChampionship().getHelmetType());
            stage.allocateTeams(rows.size());
            for (EntryRow row: rows) {
                stage.setPlacement(riderPool.getRiderById(row.points), row.position, row.status);
            }
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to fill helmet championship schedule", ex);
        }
    }

    /**
     * Saves the shared competition record, then a helmet row holding the position, helmet type and
     * round type. The cast requires the round's stage to belong to a HelmetChampionship.
     */
    @Override
    protected void registerHelmetCompetition(HelmetChampionshipRound round) {
        competitionDao.saveCompetition(round);
        HelmetChampionship championship = (HelmetChampionship) round.getStage().getSeries();
        helmetRoundDao.insertCompetition(round.getPosition(), championship.getHelmetType(), round.getRoundType());
    }

    /**
     * Collects the helmet types for which the player has a lineup row in the year, for example
     * [GOLDEN_HELMET, BRONZE_HELMET]. On a read error it logs and returns whatever it collected,
     * which may be empty.
     */
    @Override
    protected ArrayList<HelmetChampionshipType> getHelmetTypes(int year, int playerId) {
        ArrayList<HelmetChampionshipType> ret = new ArrayList<>();
        try {
            for (EntryRow row: helmetResultDao.listByYearAndPlayer(year, playerId)) {
                ret.add(HelmetChampionshipType.valueOf(row.name));
            }
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to read helmet championship types for player", ex);
        }
        return ret;
    }

    /**
     * Returns the status field of the player's row for that year and type, or -1 when there is no
     * row or the read fails.
     */
    @Override
    public int getHelmetPoints(int year, int playerId, HelmetChampionshipType type) {
        try {
            EntryRow row = helmetResultDao.findByYearPlayerAndType(year, playerId, type);
            if (row != null) return row.status;
        } catch (SQLiteGdxException ex) {
            Log.error("Error while reading helmet championship results", ex);
        }

        return -1;
    }

    /**
     * Rebuilds each stored helmet round of the year. A finished round is added to the list and
     * then gets its results applied. A missing competition, track or championship aborts the load
     * with the exception.
     */
    @Override
    public ArrayList<HelmetChampionshipRound> loadHelmetCompetitions(int year, TrackCatalog db, RiderPool pool) throws SQLiteGdxException {
        ArrayList<HelmetChampionshipRound> events = new ArrayList<>();
        for (ContactRow row: helmetRoundDao.listByYear(year)) {
            HelmetChampionshipRound event = createHelmetCompetition(year, db, row);
            events.add(event);
            if (event.isOver()) {
                helmetStandingsDao.applyResults(event, pool);
            }

        }
        return events;
    }

    /**
     * Writes each filled slot's current stage position as the rider's final value for the year and
     * this championship's type; empty slots are skipped.
     */
    @Override
    public void setChampionship(int year, HelmetChampionship championship) {
        TournamentStage stage = championship.findStage(year);
        HelmetChampionshipType type = championship.getHelmetType();
        for (Rider r: stage.getTeams()) {
            if (r == null) continue;
            int points = stage.getPosition(r);
            helmetResultDao.updateFinalPosition(year, type, r.getNumber(), points);
        }
    }

    /**
     * Replaces the championships list with three new series, each built from the standings ranking
     * for its own helmet rules type; series from before are no longer in the list.
     */
    public void initChampionships(StandingsBase standings) {
        championships = new ArrayList<>();
        championships.add(new HelmetChampionship(standings.rankingFor(IndividualRulesType.GoldenHelmet), HelmetChampionshipType.GOLDEN_HELMET));
        championships.add(new HelmetChampionship(standings.rankingFor(IndividualRulesType.SilverHelmet), HelmetChampionshipType.SILVER_HELMET));
        championships.add(new HelmetChampionship(standings.rankingFor(IndividualRulesType.BronzeHelmet), HelmetChampionshipType.BRONZE_HELMET));
    }
}

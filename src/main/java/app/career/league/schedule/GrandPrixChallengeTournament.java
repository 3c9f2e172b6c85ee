/*
 * Keeps the world championship Grand Prix series and its challenge qualification series in step
 * with SQLite tables over a career. For a new season, schedule rows drive the creation of fresh
 * rounds on randomly drawn tracks. For a saved season, stored round rows are turned back into
 * rounds, and finished rounds get their results reapplied. Lineups flow both ways: slot-per-row
 * tables fill each year's stage, and the stage's slots are written back after the superclass
 * rebuilds them. configureRules creates both series, so it must run before any method that looks
 * up a stage through primarySeries or secondarySeries.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.match.squad.StandingsBase;
import app.match.squad.WorldChampionshipRound;
import app.match.squad.WorldQualificationRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CodedNameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DescribedRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DuelRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LapRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RankedNameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TallyRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TextRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixChallengeCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleGrandPrixChallengeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleGrandPrixTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.GpTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.QualificationStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldQualifications;

public class GrandPrixChallengeTournament extends GpTournament {

    private final GrandPrixLineupTable grandPrixDao;
    private final GrandPrixChallengeLineupTable challengeDao;
    private final ScheduleGrandPrixTable grandPrixCompetitionDao;
    private final CompetitionTable competitionDao;
    private final GrandPrixCompetitionTable grandPrixResultDao;
    private final ScheduleGrandPrixChallengeTable challengeConfigDao;
    private final GrandPrixChallengeCompetitionDao challengeRoundDao;
    /**
     * Applies stored results to finished rounds of both series, not only to the challenge rounds.
     */
    private final IndividualResultDao challengeStandingsDao;
    /**
     * Holds a stored point value per rider for each Grand Prix round; loadGpEvents reads these
     * back after the general results have been applied.
     */
    private final GrandPrixCompetitionPointsTable grandPrixPenaltyDao;

    public GrandPrixChallengeTournament(GrandPrixLineupTable grandPrixDao,
                                        GrandPrixChallengeLineupTable challengeDao,
                                        ScheduleGrandPrixTable grandPrixCompetitionDao,
                                        CompetitionTable competitionDao,
                                        GrandPrixCompetitionTable grandPrixResultDao,
                                        ScheduleGrandPrixChallengeTable challengeConfigDao,
                                        GrandPrixChallengeCompetitionDao challengeRoundDao,
                                        IndividualResultDao challengeStandingsDao,
                                        GrandPrixCompetitionPointsTable grandPrixPenaltyDao) {
        this.grandPrixDao = grandPrixDao;
        this.challengeDao = challengeDao;
        this.grandPrixCompetitionDao = grandPrixCompetitionDao;
        this.competitionDao = competitionDao;
        this.grandPrixResultDao = grandPrixResultDao;
        this.challengeConfigDao = challengeConfigDao;
        this.challengeRoundDao = challengeRoundDao;
        this.challengeStandingsDao = challengeStandingsDao;
        this.grandPrixPenaltyDao = grandPrixPenaltyDao;
    }

    /**
     * Rebuilds a saved challenge round from its competition row and its track, takes the round
     * type from the row's text by enum name, and adds the round to the year's qualification stage.
     * An id that does not resolve to a competition or a track is thrown as a SQLiteGdxException;
     * an unknown type name makes valueOf throw IllegalArgumentException instead.
     */
    private WorldQualificationRound createChallengeCompetition(int year, TrackCatalog db, TextRow row) throws SQLiteGdxException {
        WeatherRow cc = competitionDao.findById(row.id);
        if (cc == null) throw new SQLiteGdxException("Reading grand prix challenge competitions - cannot find competition (id: " + row.id + ")");
        TrackInfo track = db.getTrackById(cc.trackId);
        if (track == null) throw new SQLiteGdxException("Reading grand prix challenge competitions - cannot find track (id: " + cc.trackId + ")");
        RoundType t = RoundType.valueOf(row.text);
        QualificationStage stage = (QualificationStage) secondarySeries.findStage(year);
        WorldQualificationRound ret = new WorldQualificationRound(track, cc.getPoint(), stage, t);
        cc.applyTo(ret);
        // Because the round joins the stage here, loading a season also repopulates the stage's
        // rounds.
        stage.addRound(ret);
        return ret;
    }

    /**
     * Works like the challenge reader, but for a Grand Prix: the country comes from the row's name
     * and the row's rank becomes the round number.
     */
    private WorldChampionshipRound createGrandPrixCompetition(int year, TrackCatalog db, RankedNameRow row) throws SQLiteGdxException {
        WeatherRow cc = competitionDao.findById(row.id);
        if (cc == null) throw new SQLiteGdxException("Reading grand prix competitions - cannot find competition (id: " + row.id + ")");
        TrackInfo track = db.getTrackById(cc.trackId);
        if (track == null) throw new SQLiteGdxException("Reading grand prix competitions - cannot find track (id: " + cc.trackId + ")");
        Country c = Country.valueOf(row.name);
        Standings stage = (Standings) primarySeries.findStage(year);
        WorldChampionshipRound ret = new WorldChampionshipRound(track, cc.getPoint(), stage, c, row.rank);
        cc.applyTo(ret);
        stage.addRound(ret);
        return ret;
    }

    /**
     * Builds the world championship from the standings' SGP ranking and the qualifications from
     * the SGPC ranking. Any series set earlier is replaced.
     */
    public void configureRules(StandingsBase standings) {
        primarySeries = new WorldChampionship(standings.rankingFor(IndividualRulesType.SGP));
        secondarySeries = new WorldQualifications(standings.rankingFor(IndividualRulesType.SGPC));
    }

    /**
     * Draws one track per schedule row, without repeats, from the International-prestige tracks.
     * Once that pool is used up it is refilled with GrandPrix-prestige tracks, so with three
     * International tracks the fourth row draws from the GrandPrix pool. A database error is
     * logged and the rounds built so far are returned; nothing is thrown.
     */
    @Override
    protected ArrayList<WorldQualificationRound> buildGpCompetitions(int year, Random r, TrackCatalog db) {
        ArrayList competitions = new ArrayList<>();
        try {
            ArrayList<TrackInfo> tracks = db.tracksWithPrestige(TrackPrestige.International);
            for (CodedNameRow cc: challengeConfigDao.selectAll()) {
                // Checked before each draw, so the pool is refilled only when it has nothing left
                // to pick from.
                if (tracks.size() == 0) tracks = db.tracksWithPrestige(TrackPrestige.GrandPrix);
                TrackInfo track = tracks.get(r.nextInt(tracks.size()));
                // Removing the drawn track keeps two rounds from the same pool off one track.
                tracks.remove(track);

                // The schedule row's id is used as the date within the year, and its code names
                // the weekday.
                GameDate date = new GameDate(year, cc.id, WeekDay.valueOf(cc.code));
                QualificationStage stage = (QualificationStage) secondarySeries.findStage(year);
                RoundType type = RoundType.valueOf(cc.name);
                Session c = new WorldQualificationRound(track, date, stage, type);
                c.initialize(r);
                competitions.add(c);
            }
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to create GP Challenge competitions", ex);
        }

        return competitions;
    }

    /**
     * Places each Grand Prix row in its country and draws from that country's GrandPrix-prestige
     * tracks without repeats. When the country has none left, or never had any, the draw comes
     * from all of its tracks. Example: a country with one GP track and two rows gets the GP track
     * for the first row; its map entry is then removed, so the second row draws from
     * tracksInCountry.
     */
    @Override
    protected ArrayList<WorldChampionshipRound> buildGpEvents(int year, Random r, TrackCatalog db) throws SQLiteGdxException {
        ArrayList events = new ArrayList<>();
        HashMap<Country, ArrayList<TrackInfo>> countries = db.tracksByCountryWithPrestige(TrackPrestige.GrandPrix);
        for (DescribedRow cc: grandPrixCompetitionDao.selectAll()) {
            Country country = Country.valueOf(cc.description);
            ArrayList<TrackInfo> tracks = countries.get(country);
            if (tracks == null) tracks = db.tracksInCountry(country);
            TrackInfo track = TrackCatalog.pickRandom(tracks, r);
            tracks.remove(track);
            // Dropping the emptied country sends the next row for that country to the
            // tracksInCountry fallback.
            if (tracks.isEmpty()) countries.remove(country);

            GameDate date = new GameDate(year, cc.id, WeekDay.valueOf(cc.name));
            Standings stage = (Standings) getPrimarySeries().findStage(year);
            // The schedule row's priority becomes the round number.
            Session c = new WorldChampionshipRound(track, date, stage, country, cc.priority);
            c.initialize(r);
            events.add(c);
        }
        return events;
    }

    /**
     * Reads the lineup rows for the stage's number, allocates exactly one slot per row, and places
     * each rider with the row's lap and time values. If the read fails, it logs the error and
     * returns before any slots are allocated.
     */
    @Override
    protected void fillStage(QualificationStage stage, RiderPool riderPool) {
        try {
            ArrayList<LapRow> rows = challengeDao.selectByYear(stage.getNumber());
            stage.allocateTeams(rows.size());
            for (LapRow row: rows) {
                stage.setPlacement(riderPool.getRiderById(row.id), row.lap, row.time);
            }
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to fill gp challenge schedule", ex);
        }
    }

    /**
     * After the superclass updates the stage, writes one row per challenge slot: the rider number
     * goes in id (-1 for an empty slot), the 1-based slot index in lap and the year in position.
     * Empty slots are kept, so a later fillStage allocates the same number of slots. For example,
     * slots [A, null, B] give laps 1, 2, 3 with ids A, -1, B.
     */
    @Override
    public void updateStage(int year, RiderPool riderPool) {
        super.updateStage(year, riderPool);
        TournamentStage stage = secondarySeries.findStage(year);
        ArrayList<LapRow> rows = new ArrayList<>();
        int count = 0;
        for (Rider r: stage.getTeams()) {
            count += 1;
            LapRow row = new LapRow();
            if (r != null) {
                row.id = r.getNumber();
            } else {
                row.id = -1;
            }
            row.lap = count;
            row.position = year;
            rows.add(row);
        }
        challengeDao.insertAll(rows);
    }

    /**
     * Allocates a fixed 18 slots before reading, so the Grand Prix stage has that size even when
     * the read fails or returns fewer rows. Each row places its rider using the row's red and blue
     * values.
     */
    @Override
    protected void fillRound(Standings standings, RiderPool riderPool) {
        standings.allocateTeams(18);
        try {
            for (DuelRow row: grandPrixDao.selectByYear(standings.getNumber())) {
                standings.setPlacement(riderPool.getRiderById(row.id), row.red, row.blue);
            }
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to fill gp schedule", ex);
        }
    }

    /**
     * After the superclass rebuilds the stage, writes the world championship lineup. Only filled
     * slots become rows, with red holding the 1-based slot index, winner the year and id the rider
     * number. Unlike updateStage, empty slots leave no row; fillRound still gets 18 slots because
     * it allocates a fixed count.
     */
    @Override
    public void rebuildStage(int year, RiderPool riderPool) {
        super.rebuildStage(year, riderPool);
        TournamentStage stage = primarySeries.findStage(year);
        ArrayList<DuelRow> rows = new ArrayList<>();
        Rider[] riders = stage.getTeams();
        for (int i = 0; i < riders.length; ++i) {
            Rider r = riders[i];
            if (r == null) continue;
            DuelRow row = new DuelRow();
            row.red = i+1;
            row.winner = year;
            row.id = r.getNumber();
            rows.add(row);
        }
        grandPrixDao.insertAll(rows);
    }

    /**
     * Saves the shared competition record first, then a challenge row holding the round's position
     * and round type.
     */
    @Override
    protected void registerGpCompetition(WorldQualificationRound round) {
        competitionDao.saveCompetition(round);
        challengeRoundDao.insertCompetition(round.getPosition(), round.getRoundType());
    }

    /**
     * Uses the same two-step save for a Grand Prix; the second row holds the country and the round
     * number.
     */
    @Override
    protected void registerGpEvent(WorldChampionshipRound round) {
        competitionDao.saveCompetition(round);
        grandPrixResultDao.insertCompetition(round.getPosition(), round.getCountry(), round.getRoundNumber());
    }

    /**
     * Rebuilds every stored challenge round of the year in the order the rows are returned.
     * Finished rounds get their stored results applied. A missing competition or track aborts the
     * whole load with the thrown exception.
     */
    @Override
    public ArrayList<WorldQualificationRound> loadGpCompetitions(int year, TrackCatalog db, RiderPool pool) throws SQLiteGdxException {
        ArrayList<WorldQualificationRound> events = new ArrayList<>();
        for (TextRow row: challengeRoundDao.findByYear(year)) {
            WorldQualificationRound event = createChallengeCompetition(year, db, row);
            if (event.isOver()) {
                challengeStandingsDao.applyResults(event, pool);
            }
            events.add(event);
        }
        return events;
    }

    /**
     * Works like loadGpCompetitions, except that a finished Grand Prix, after its results are
     * applied, has its rider positions cleared and overwritten from the per-competition points
     * table. The stored points therefore take precedence over what applyResults set.
     */
    @Override
    public ArrayList<WorldChampionshipRound> loadGpEvents(int year, TrackCatalog db, RiderPool pool) throws SQLiteGdxException {
        ArrayList<WorldChampionshipRound> events = new ArrayList<>();
        for (RankedNameRow row: grandPrixResultDao.selectByYear(year)) {
            WorldChampionshipRound event = createGrandPrixCompetition(year, db, row);
            if (event.isOver()) {
                challengeStandingsDao.applyResults(event, pool);

                // restore the stored points of each rider
                event.resetPositions();
                // The row's wins field holds the rider id. Riders not in the pool are skipped, so
                // their position stays as resetPositions left it.
                for (TallyRow playerIdPointsPair : grandPrixPenaltyDao.selectByCompetition(event.getPosition())) {
                    Rider r = pool.getRiderById(playerIdPointsPair.wins);
                    if (r != null) event.setPosition(r, playerIdPointsPair.points);
                }
            }
            events.add(event);
        }
        return events;
    }

    /**
     * Reads the rider's stored final value from the challenge lineup table; -1 stands for a failed
     * read.
     */
    @Override
    public int getPlacePoints(int year, int playerId) {
        try {
            return challengeDao.getFinalPosition(year, playerId);
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to read player Grand Prix final position", ex);
            return -1;
        }
    }

    /**
     * Reads from the Grand Prix lineup table rather than the challenge one, and likewise returns
     * -1 when the read fails.
     */
    @Override
    public int getBonusPoints(int year, int playerId) {
        try {
            return grandPrixDao.getFinalPosition(year, playerId);
        } catch (SQLiteGdxException ex) {
            Log.error("Unable to read player Grand Prix final position", ex);
            return -1;
        }
    }

    /**
     * Writes each filled challenge slot's current stage position back as that rider's final value
     * for the year; empty slots are skipped and nothing is removed.
     */
    @Override
    public void clearStage(int year) {
        TournamentStage stage = secondarySeries.findStage(year);
        for (Rider r: stage.getTeams()) {
            if (r == null) continue;
            int points = stage.getPosition(r);
            challengeDao.updateFinalPosition(year, r.getNumber(), points);
        }
    }

    /**
     * Does the same for the world championship stage, writing to the Grand Prix lineup table.
     */
    @Override
    public void clearRound(int year) {
        TournamentStage stage = primarySeries.findStage(year);
        for (Rider r: stage.getTeams()) {
            if (r == null) continue;
            int points = stage.getPosition(r);
            grandPrixDao.updateFinalPosition(year, r.getNumber(), points);
        }
    }
}

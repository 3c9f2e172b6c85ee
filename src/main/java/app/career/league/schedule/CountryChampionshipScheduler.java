/*
 * Runs the yearly country championships: it builds one championship per stored country row,
 * generates a new season's rounds on randomly drawn tracks, reloads stored rounds, and records
 * each stage's rider lineup and final ranks. Generation goes through buildCompetitions, which
 * draws from one shared per-country track pool, and then initCompetition, which saves each round
 * and links it to its championship. Loading goes through runCompetitions, which resolves each
 * stored link with createRound and replays results for rounds already over. Lineups are written by
 * fillStage, read back by applyStage, and given final ranks by finishChampionship, which
 * computeRank then reads.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.match.squad.CountryChampionshipRound;
import app.match.squad.StandingsBase;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CountryRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LabelledPairRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NamedPairRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ScoreRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryChampionshipDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryChampionshipLineupDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CountryCompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleCountryCompetitionTable;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;

public class CountryChampionshipScheduler extends TournamentSeries {
    /**
     * Template rows for a new season: championship id, week number, weekday name and round type
     * name.
     */
    private final ScheduleCountryCompetitionTable roundRows;
    private final CountryChampionshipDao countryChampionshipRows;
    /**
     * Lineup rows per championship and year: rider number in points, 1-based slot in position,
     * year in heat, championship index in id; the bonus field is what computeRank and applyStage
     * read back as the final rank.
     */
    private final CountryChampionshipLineupDao championshipResults;
    private final CompetitionTable competitionTable;
    /**
     * Links each saved competition to its championship and round type; runCompetitions reads these
     * links back by year.
     */
    private final CountryCompetitionTable trackTable;
    /**
     * Replays stored results onto reloaded rounds that are already over.
     */
    private final IndividualResultDao scheduleFiller;

    public CountryChampionshipScheduler(CountryChampionshipDao countryChampionshipRows, CountryChampionshipLineupDao championshipResults, ScheduleCountryCompetitionTable rows, CompetitionTable competitionTable, CountryCompetitionTable trackTable, IndividualResultDao scheduleFiller) {
        this.countryChampionshipRows = countryChampionshipRows;
        this.championshipResults = championshipResults;
        this.roundRows = rows;
        this.competitionTable = competitionTable;
        this.trackTable = trackTable;
        this.scheduleFiller = scheduleFiller;
    }

    /**
     * Rebuilds one stored round, where row.first is the competition id, row.second the
     * championship id and row.label the round type name. Each lookup that returns null throws with
     * the failing id, so one broken link stops the whole load instead of yielding a partial round.
     */
    private CountryChampionshipRound createRound(int year, TrackCatalog database, LabelledPairRow row) throws SQLiteGdxException{
        WeatherRow sessionRow = this.competitionTable.findById(row.first);
        if(sessionRow == null){
            throw new SQLiteGdxException("Reading country competitions - cannot find competition (id: "+row.first+")");
        } else {
            TrackInfo t = database.getTrackById(sessionRow.trackId);
            if(t == null){
                throw new SQLiteGdxException("Reading country competitions - cannot find track (id: "+sessionRow.trackId+")");
            } else {
                // RoundType.valueOf throws IllegalArgumentException unless the stored label
                // exactly matches a constant name.
                RoundType roundType = RoundType.valueOf(row.label);
                CountryChampionship tournament = this.findChampionship(row.second);
                if(tournament == null){
                    throw new SQLiteGdxException("Reading country competitions - cannot find country championship (id: "+row.second+")");
                } else {
                    // The stored row's state is applied to the new round before it is added to the
                    // championship's stage for the requested year.
                    CountryStage stage = (CountryStage) tournament.findStage(year);
                    CountryChampionshipRound session = new CountryChampionshipRound(t, sessionRow.getPoint(), stage, roundType);
                    sessionRow.applyTo(session);
                    stage.addRound(session);
                    return session;
                }
            }
        }
    }

    /**
     * Draws one track and removes it from the shared pool map, so later calls during the same
     * build cannot return it again. When the country has no entry, the country with the most
     * remaining tracks is used; ties keep whichever comes first in HashMap iteration order, which
     * is unspecified. Example: pools {A: 3, B: 5} and a country with no entry draw from B, leaving
     * B with 4.
     */
    private TrackInfo selectTrack(HashMap<Country, ArrayList<TrackInfo>> tracks, Random rng, Country country){
        Country targetCountry;
        ArrayList<TrackInfo> pool;
        if(tracks.containsKey(country)) {
            pool = tracks.get(country);
        } else {
            // no tracks left for this country: use the country with the most remaining tracks
            int track = 0;
            targetCountry = null;
            Iterator<Map.Entry<Country, ArrayList<TrackInfo>>> iterator = tracks.entrySet().iterator();
            Map.Entry<Country, ArrayList<TrackInfo>> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                int cnt = entry.getValue().size();
                // Strict greater-than means an equal count later in iteration never replaces the
                // current choice.
                if(cnt > track){
                    targetCountry = entry.getKey();
                    track = cnt;
                }
            }
            pool = tracks.get(targetCountry);
        }
        TrackInfo track0 = TrackCatalog.pickRandom(pool, rng);
        pool.remove(track0);
        // The emptied list is removed under the drawn track's own country, so containsKey still
        // means tracks remain as long as each list is keyed by its tracks' country.
        if(pool.isEmpty()){
            tracks.remove(track0.getCountry());
        }

        return track0;
    }

    /**
     * Creates one round per template row, dated in season number at the row's week and weekday.
     * One tracksByCountry map is shared by every row, so a track is not reused until the pools run
     * dry and the fallback in selectTrack draws from other countries. Each round is initialized
     * with the same rng that drew its track.
     */
    @Override
    protected ArrayList<CountryChampionshipRound> buildCompetitions(int number, Random rng, TrackCatalog database) throws SQLiteGdxException {
        ArrayList rounds = new ArrayList<>();
        HashMap<Country, ArrayList<TrackInfo>> tracks = database.tracksByCountry();
        CountryChampionship championship;
        for(NamedPairRow row : this.roundRows.selectAll()){
            championship = this.findChampionship(row.id);
            TrackInfo track = this.selectTrack(tracks, rng, championship.getCountry());
            GameDate sessionDate = new GameDate(number, row.number, WeekDay.valueOf(row.name));
            RoundType roundType = RoundType.valueOf(row.shortName);
            CountryStage tournament = (CountryStage)championship.findStage(sessionDate.getYear());
            Session session = new CountryChampionshipRound(track, sessionDate, tournament, roundType);
            session.initialize(rng);
            rounds.add(session);
        }

        return rounds;
    }

    /**
     * After the superclass fills the stage, writes one lineup row for each slot of the stage's
     * team array. Empty slots are stored with rider number -1, so positions stay contiguous.
     * Example: slots [rider 7, null, rider 12] give (7, 1), (-1, 2), (12, 3), all with heat set to
     * the year.
     */
    @Override
    public void fillStage(int year, CountryChampionship championship, RiderPool riderPool) {
        super.fillStage(year, championship, riderPool);
        TournamentStage stage = championship.findStage(year);
        if(stage != null){
            ArrayList<ScoreRow> rows = new ArrayList<>();
            int i = 0;

            for(Rider rider : stage.getTeams()){
                ScoreRow row = new ScoreRow();
                if(rider != null){
                    row.points = rider.getNumber();
                } else {
                    row.points = -1;
                }

                row.position = i + 1;
                row.heat = year;
                row.id = championship.getIndex();
                rows.add(row);
                ++i;
            }

            this.championshipResults.insertAll(rows);
        }
    }

    /**
     * Sizes the stage from the number of stored lineup rows, then places each rider at its stored
     * slot with its stored rank. A read error is logged, and the stage keeps whatever was set
     * before it.
     */
    @Override
    protected void applyStage(CountryStage stage, RiderPool riderPool) {
        try {
            ArrayList<ScoreRow> table = this.championshipResults.findByChampionshipAndYear(stage.getNumber(), stage.getChampionship().getIndex());
            stage.allocateTeams(table.size());

            for(ScoreRow row : table){
                // Rows written for empty slots carry -1 here and are passed to
                // riderPool.getRiderById unchanged.
                stage.setPlacement(riderPool.getRiderById(row.points), row.position, row.bonus);
            }
        } catch (SQLiteGdxException e) {
            Log.error("Unable to fill country championship schedule", e);
        }

    }
    /**
     * Saves the round first, then stores its position with the championship index and round type;
     * runCompetitions reads that link back by year. The cast expects the stage's series to be a
     * CountryChampionship.
     */
    @Override
    protected void initCompetition(CountryChampionshipRound session){
        this.competitionTable.saveCompetition(session);
        CountryChampionship championship = (CountryChampionship) session.getStage().getSeries();
        this.trackTable.addCompetition(session.getPosition(), championship.getIndex(), session.getRoundType());
    }

    @Override
    protected ArrayList<Integer> getChampionshipIds(int year, int riderId){
        ArrayList<Integer> championships = new ArrayList<>();
        try {
            ArrayList<ScoreRow> table = this.championshipResults.findByYearAndPlayer(year, riderId);

            for(ScoreRow row : table){
                championships.add(row.id);
            }
        } catch (SQLiteGdxException e) {
            Log.error("Unable to read championship ids for player", e);
        }

        return championships;
    }

    @Override
    public int computeRank(int year, int championshipId, int riderId) {
        ScoreRow row;
        try {
            row = this.championshipResults.findLineup(year, championshipId, riderId);
            if(row != null) {
                return row.bonus;
            }
        } catch (SQLiteGdxException e) {
            Log.error("Error while reading country championship results", e);
        }

        return -1;
    }

    /**
     * Rebuilds the year's rounds from stored rows. Results are replayed only for rounds that are
     * already over. Any row that cannot be resolved throws and stops the whole load.
     */
    @Override
    public ArrayList<CountryChampionshipRound> runCompetitions(int year, TrackCatalog tracks, RiderPool riders) throws SQLiteGdxException{
        ArrayList<CountryChampionshipRound> sessions = new ArrayList<>();

        for(LabelledPairRow scheduleRow : this.trackTable.getCompetitionsByYear(year)){
            CountryChampionshipRound session = this.createRound(year, tracks, scheduleRow);
            sessions.add(session);
            // Rounds that are not over are returned without stored results applied.
            if(session.isOver()){
                this.scheduleFiller.applyResults(session, riders);
            }
        }

        return sessions;
    }

    @Override
    public void finishChampionship(int year, CountryChampionship championship) {
        TournamentStage stage = championship.findStage(year);
        Rider[] ranking = stage.getTeams();
        int championshipId = championship.getIndex();
        int i = 0;

        for(int riderCount = ranking.length; i < riderCount; ++i) {
            Rider rider = ranking[i];
            if (rider != null) {
                int rank = stage.getPosition(rider);
                this.championshipResults.updateFinalPosition(year, championshipId, rider.getNumber(), rank);
            }
        }

    }

    /**
     * Replaces the championship list with one championship per stored country row. Rows where
     * hasRank is true take the ICCJ ranking from standings, and all others take ICC.
     */
    public void initTournaments(StandingsBase standings) throws SQLiteGdxException {
        this.championships = new ArrayList<>();
        ArrayList<CountryRow> rows = this.countryChampionshipRows.getAllCountryChampionships();

        for(CountryRow row : rows){
            Country country = row.getCountry();
            IndividualRace gp = row.hasRank() ? standings.rankingFor(IndividualRulesType.ICCJ) : standings.rankingFor(IndividualRulesType.ICC);
            CountryChampionship championship = new CountryChampionship(row.id, gp, country);
            this.championships.add(championship);
        }

    }
}

/*
 * Schedules and persists world junior championship rounds and standings. New rounds are built from
 * schedule slots on randomly chosen tracks and saved through registerCountryCompetition. Saved
 * rounds are rebuilt by loadCountryCompetitions, which applies results to finished rounds.
 * Qualifier registrations are stored as RgbaRow records: red holds the year, green the rider
 * number or -1, blue the 1-based slot and alpha the points. applyCountryRules, getPlacePoints and
 * clearCountryStage read or update those records. juniorSeries is set in initialize, which must
 * run before any method that looks up a stage.
 */
package app.career.league.schedule;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.logging.Log;
import app.match.squad.StandingsBase;
import app.match.squad.WorldJuniorChampionshipRound;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CountryNameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IdNameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RgbaRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.IndividualResultDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorChampionshipDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorCompetitionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.WorldJuniorScheduleDao;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryTournament;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.WorldJuniorTournament;

public class WorldJuniorChampionship extends CountryTournament
{
    private final WorldJuniorChampionshipDao roundStore;
    private final WorldJuniorScheduleDao trackSource;
    private final CompetitionTable competitionStore;
    private final WorldJuniorCompetitionDao standingsStore;
    private final IndividualResultDao resultsHandler;

    public WorldJuniorChampionship(WorldJuniorChampionshipDao roundStore,
            WorldJuniorScheduleDao trackSource,
            CompetitionTable competitionStore,
            WorldJuniorCompetitionDao standingsStore,
            IndividualResultDao resultsHandler)
    {
        this.roundStore = roundStore;
        this.trackSource = trackSource;
        this.competitionStore = competitionStore;
        this.standingsStore = standingsStore;
        this.resultsHandler = resultsHandler;
    }

    /**
     * Rebuilds one stored round: the standing row's id selects the competition row, and its name
     * must be a RoundType constant name or valueOf throws.
     */
    private WorldJuniorChampionshipRound createRound(int year, TrackCatalog tracks, IdNameRow standingData)
            throws SQLiteGdxException
    {
        WeatherRow weather = competitionStore.findById(standingData.id);
        if (weather == null)
        {
            throw new SQLiteGdxException("Reading world junior competitions - cannot find competition (id: "
                    + standingData.id + ")");
        }
        TrackInfo track = tracks.getTrackById(weather.trackId);
        if (track == null)
        {
            throw new SQLiteGdxException("Reading world junior competitions - cannot find track (id: "
                    + weather.trackId + ")");
        }
        RoundType type = RoundType.valueOf(standingData.name);
        // The stage for the year is cast to PlayoffStage, so any other stage type throws
        // ClassCastException.
        PlayoffStage stage = (PlayoffStage) juniorSeries.findStage(year);
        WorldJuniorChampionshipRound round = new WorldJuniorChampionshipRound(track, weather.getPoint(), stage, type);
        // Copies the stored competition data onto the new round before it is added to the stage.
        weather.applyTo(round);
        stage.addRound(round);
        return round;
    }

    @Override
    protected ArrayList<WorldJuniorChampionshipRound> buildCountryCompetitions(int year, Random random,
            TrackCatalog tracks) throws SQLiteGdxException
    {
        // Raw list so the rounds, created as Session values, can be added and returned as the
        // declared round list.
        ArrayList competitions = new ArrayList<>();
        ArrayList<TrackInfo> eligibleTracks = tracks.tracksWithPrestige(TrackPrestige.International);
        for (CountryNameRow slot : trackSource.listAll())
        {
            // Fall back to Grand Prix tracks once the international ones are used up
            if (eligibleTracks.size() == 0)
            {
                eligibleTracks = tracks.tracksWithPrestige(TrackPrestige.GrandPrix);
            }
            // Each pick is removed, so no track repeats until the pool is refilled; with 3
            // international tracks and 5 slots, slots 1 to 3 use them and slots 4 and 5 draw from
            // a fresh Grand Prix list. An empty refilled list makes nextInt(0) throw
            // IllegalArgumentException.
            TrackInfo selectedTrack = eligibleTracks.get(random.nextInt(eligibleTracks.size()));
            eligibleTracks.remove(selectedTrack);
            // Each slot row supplies the date's second argument in id, a WeekDay constant name in
            // name and a RoundType constant name in code.
            GameDate raceDate = new GameDate(year, slot.id, WeekDay.valueOf(slot.name));
            RoundType roundType = RoundType.valueOf(slot.code);
            PlayoffStage stage = (PlayoffStage) juniorSeries.findStage(raceDate.getYear());
            Session competition = new WorldJuniorChampionshipRound(selectedTrack, raceDate, stage, roundType);
            // Initialized with the same Random used for track choice, so one seed reproduces the
            // whole schedule.
            competition.initialize(random);
            competitions.add(competition);
        }
        return competitions;
    }

    @Override
    public void assignQualifiers(int year, RiderPool riders)
    {
        // With no stage for the year, only the parent's work is done and nothing is stored.
        super.assignQualifiers(year, riders);
        TournamentStage stage = juniorSeries.findStage(year);
        if (stage == null)
        {
            return;
        }
        ArrayList<RgbaRow> registrations = new ArrayList<>();
        // The position counts empty slots too, so teams [A, null, B] store (year, A, 1), (year,
        // -1, 2) and (year, B, 3).
        int position = 0;
        for (Rider rider : stage.getTeams())
        {
            ++position;
            RgbaRow row = new RgbaRow();
            if (rider != null)
            {
                row.green = rider.getNumber();
            }
            else
            {
                row.green = -1;
            }
            row.blue = position;
            row.red = year;
            registrations.add(row);
        }
        // The rows for the whole stage are written in one insertAll call.
        roundStore.insertAll(registrations);
    }

    @Override
    protected void applyCountryRules(PlayoffStage stage, RiderPool riders)
    {
        try
        {
            // The stage number is used as the year key when reading the registrations back.
            ArrayList<RgbaRow> participants = roundStore.findByYear(stage.getNumber());
            // The stage is sized from the stored row count, then each rider is placed at its
            // stored slot with its stored points.
            stage.allocateTeams(participants.size());
            for (RgbaRow entry : participants)
            {
                Rider lineCandidate = riders.getRiderById(entry.green);
                stage.setPlacement(lineCandidate, entry.blue, entry.alpha);
            }
        }
        catch (SQLiteGdxException error)
        {
            // On a read error the failure is only logged, leaving the stage with whatever was
            // placed before it.
            Log.error("Unable to fill world junior championship schedule", error);
        }
    }

    @Override
    protected void registerCountryCompetition(WorldJuniorChampionshipRound session)
    {
        competitionStore.saveCompetition(session);
        // The standings row records the session's position and round type, which is the data
        // loadCountryCompetitions reads back for the year.
        standingsStore.insertCompetition(session.getPosition(), session.getRoundType());
    }

    @Override
    public int getPlacePoints(int riderId, int year)
    {
        try
        {
            RgbaRow result = roundStore.findByPlayerAndYear(riderId, year);
            if (result != null)
            {
                return result.alpha;
            }
        }
        catch (SQLiteGdxException error)
        {
            Log.error("Error while reading world junior championship results", error);
        }
        // Returns -1 both when no row exists and when the read fails, so callers cannot tell these
        // cases apart.
        return -1;
    }

    @Override
    public ArrayList<WorldJuniorChampionshipRound> loadCountryCompetitions(int year, TrackCatalog tracks,
            RiderPool riders) throws SQLiteGdxException
    {
        ArrayList<WorldJuniorChampionshipRound> competitions = new ArrayList<>();
        for (IdNameRow standingData : standingsStore.findByYear(year))
        {
            // createRound also adds the rebuilt round to the year's stage, and it throws if the
            // competition or track is missing.
            WorldJuniorChampionshipRound competition = createRound(year, tracks, standingData);
            competitions.add(competition);
            // Results are applied only to rounds that are already over.
            if (competition.isOver())
            {
                resultsHandler.applyResults(competition, riders);
            }
        }
        return competitions;
    }

    @Override
    public void clearCountryStage(int year)
    {
        // Expects a stage to exist for the year; each non-null rider's current position in it is
        // written as its final position.
        TournamentStage stage = juniorSeries.findStage(year);
        for (Rider rider : stage.getTeams())
        {
            if (rider != null)
            {
                int standing = stage.getPosition(rider);
                roundStore.updateFinalPosition(year, rider.getNumber(), standing);
            }
        }
    }

    public void initialize(StandingsBase standings)
    {
        // The series is built from the standings' ranking for the IWJC rules type.
        juniorSeries = new WorldJuniorTournament(standings.rankingFor(IndividualRulesType.IWJC));
    }
}

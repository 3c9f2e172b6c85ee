/*
 * Writes and reads the competitions table, one row per game session. saveCompetition gathers date,
 * track, heat set, weather, grip and audience from a Session, inserts them through
 * insertCompetition and hands the insert2 result back to the session with setPosition. Later calls
 * update single rows by _id: markResultSaved sets is_over, updateLastRaceNo records the last race
 * number and updateTrackAndAudience replaces track and audience. findById reads a row back into a
 * WeatherRow.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;

public class CompetitionTable extends BaseDao {
    public CompetitionTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "competitions";
    }

    private int insertCompetition(int year, int day, int trackId, int setNo, Weather weather, float surfaceGrip, int audience) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("year", year);
        values.put("day", day);
        // track_id is only written when trackId is positive; for 0 or below the column is left out
        // of the insert, so it takes whatever default the table gives it.
        if (trackId > 0) {
            values.put("track_id", trackId);
        }
        values.put("heat_set_no", setNo);
        // Weather is stored as its enum name, which readRow reads back as the weatherName string.
        values.put("weather", weather.name());
        values.put("surface_grip", surfaceGrip);
        values.put("audience", audience);
        return database.insert2("competitions", values);
    }

    /**
     * Reads one row at the cursor's current position; the int columns go through getColumnIndex,
     * surface_grip through getFloat and weather through getString.
     */
    private WeatherRow readRow(DatabaseCursor cursor) {
        WeatherRow weatherRow = new WeatherRow();
        weatherRow.id = cursor.getColumnIndex("_id");
        weatherRow.day = cursor.getColumnIndex("day");
        weatherRow.trackId = cursor.getColumnIndex("track_id");
        weatherRow.year = cursor.getColumnIndex("year");
        weatherRow.overFlag = cursor.getColumnIndex("is_over");
        weatherRow.lastRaceNo = cursor.getColumnIndex("last_race_no");
        weatherRow.heatSetNo = cursor.getColumnIndex("heat_set_no");
        weatherRow.surfaceGrip = cursor.getFloat("surface_grip");
        weatherRow.weatherName = cursor.getString("weather");
        weatherRow.audience = cursor.getColumnIndex("audience");
        return weatherRow;
    }

    public void saveCompetition(Session session) {
        GameDate session_date = session.getEnvironment();
        // Stays 0 when the session has no distribution, and insertCompetition then leaves track_id
        // out of the row.
        int datasetId = 0;
        if (session.getDistribution() != null) {
            datasetId = session.getDistribution().getTrackId();
        }
        int order = session.getPhase().getNumber();
        Weather weather = session.getWeather();
        float grip = session.getSeed();
        int audience = session.getRating();
        // Year and day of year come from the GameDate, the heat set number from the phase number,
        // grip from getSeed and audience from getRating.
        int insert = insertCompetition(session_date.getYear(), session_date.getDayOfYear(), datasetId, order, weather, grip, audience);
        // The value insert2 returned is kept on the session through setPosition.
        session.setPosition(insert);
    }

    public WeatherRow findById(int competitionId) throws SQLiteGdxException {
        WeatherRow row = null;
        String sql = "SELECT * FROM " + getTableName() + " WHERE _id = " + competitionId;
        DatabaseCursor cursor = database.rawQuery2(sql);
        // Only the first row is read; null is returned when isEmpty() is false.
        if (cursor.isEmpty()) {
            row = readRow(cursor);
        }
        cursor.close();
        return row;
    }

    /**
     * A SQLiteGdxRuntimeException from update2 is logged and reported as false, the same as when
     * no row matched the id.
     */
    public boolean markResultSaved(int competition_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("is_over", 1);
        try {
            String where = "_id = " + competition_id;
            int result = database.update2(getTableName(), values, where);
            if (result > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to set result saved flag to db (competition id:" + competition_id + ")", e);
        }
        return false;
    }

    public boolean updateLastRaceNo(int competition_id, int lastRaceId) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("last_race_no", lastRaceId);
        try {
            String where = "_id = " + competition_id;
            int result = database.update2(getTableName(), values, where);
            if (result > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update last race no in db (competition id:" + competition_id + ")", e);
        }
        return false;
    }

    /**
     * Unlike markResultSaved and updateLastRaceNo, no exception is caught here, so a
     * SQLiteGdxRuntimeException reaches the caller.
     */
    public boolean updateTrackAndAudience(int compentitionId, int trackId, int audiencePeople) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("track_id", trackId);
        values.put("audience", audiencePeople);
        String where = "_id = " + compentitionId;
        return database.update2(getTableName(), values, where) > 0;
    }
}

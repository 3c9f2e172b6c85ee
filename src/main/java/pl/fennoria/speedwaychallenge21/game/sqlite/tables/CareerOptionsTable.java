/*
 * Keeps career-wide settings as key/value rows in career_options, where text_key names the setting
 * and the value sits in int_value, real_value or text_value depending on its type. The set*Option
 * methods insert a new row and are what initDefaults uses to seed a career. The update*Option
 * methods change existing rows and back the public setters, so an update returns false until its
 * key has been seeded. The get*Option methods look a key up and return -1, or null for text, when
 * no row is read. Typed accessors built on these cover the date, both difficulties, cash and the
 * sponsor meeting time.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import app.logging.Log;

public abstract class CareerOptionsTable extends BaseDao {

    public CareerOptionsTable(DatabaseHandle database) {
        super(database);
    }

    public String getTableName() {
        return "career_options";
    }

    /**
     * Long values share the int_value column with the int options; -1 comes back when no row is
     * read.
     */
    private long getLongOption(String key) throws SQLiteGdxException {
        long r = -1;

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'");
        if (c.isEmpty()) {
            r = c.getLong("int_value");
        }
        c.close();

        return r;
    }

    /**
     * Each key is added by insert, so a second call adds a second row per key instead of
     * overwriting the first. The career starts on day 1 of startingYear with zero cash.
     */
    public void initDefaults(Difficulty rideDifficulty, Difficulty financeDifficulty, int startingYear) {
        setTextOption("RideDifficulty", rideDifficulty.name());
        setTextOption("FinanceDifficulty", financeDifficulty.name());

        setIntOption("CurrentYear", startingYear);
        setIntOption("CurrentDay", 1);
        setIntOption("CashBalance", 0);
        setIntOption("LastMeetingWithSponsorsMs", 0);
        setIntOption("FirstSeasonLineupFilled", 0);
        setIntOption("LastFinishedTestRideCompetitionId", 0);
    }

    /**
     * Builds the date from two separate keys; when either lookup yields -1, that -1 goes into
     * GameDate unchanged.
     */
    public GameDate getCurrentDate() throws SQLiteGdxException {
        int day = getIntOption("CurrentDay");
        int year = getIntOption("CurrentYear");

        return new GameDate(year, day);
    }

    /**
     * getTextOption returns null when no row is read, and Difficulty.valueOf then throws
     * NullPointerException; a stored name that matches no constant throws
     * IllegalArgumentException.
     */
    public Difficulty getFinanceDifficulty() throws SQLiteGdxException {
        return Difficulty.valueOf(getTextOption("FinanceDifficulty"));
    }

    float getFloatOption(String key) throws SQLiteGdxException {
        float r = -1;

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'");
        if (c.isEmpty()) {
            r = c.getFloat("real_value");
        }
        c.close();

        return r;
    }

    /**
     * The -1 default is also a storable value, so a stored -1 looks the same to callers as an
     * unread key.
     */
    int getIntOption(String key) throws SQLiteGdxException {
        int r = -1;

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'");
        if (c.isEmpty()) {
            r = c.getColumnIndex("int_value");
        }
        c.close();

        return r;
    }

    public int getLastFinishedTestRideCompetitionId() throws SQLiteGdxException {
        return getIntOption("LastFinishedTestRideCompetitionId");
    }

    /**
     * The stored milliseconds go straight into GameDate; when no row is read, that value is -1.
     */
    public GameDate getLastMeetingWithSponsorsDate() throws SQLiteGdxException {
        long ms = getLongOption("LastMeetingWithSponsorsMs");
        return new GameDate(ms);
    }

    public Difficulty getRideDifficulty() throws SQLiteGdxException {
        return Difficulty.valueOf(getTextOption("RideDifficulty"));
    }

    String getTextOption(String key) throws SQLiteGdxException {
        String r = null;

        DatabaseCursor c = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE text_key = '" + key + "'");
        if (c.isEmpty()) {
            r = c.getString("text_value");
        }
        c.close();

        return r;
    }

    /**
     * Cash is read through the int getter and widened to long, while setCashBalance writes a full
     * long into the same int_value column.
     */
    public long getCashBalance() throws SQLiteGdxException {
        return getIntOption("CashBalance");
    }

    /**
     * Always inserts; changing an existing key goes through updateIntOption. The table name is
     * written out here rather than taken from getTableName().
     */
    void setIntOption(String key, int value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("text_key", key);
        columns.put("int_value", value);
        database.insert2("career_options", columns);
    }

    void setFloatOption(String key, float value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("text_key", key);
        columns.put("real_value", value);
        database.insert2("career_options", columns);
    }

    void setTextOption(String key, String value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("text_key", key);
        columns.put("text_value", value);
        database.insert2("career_options", columns);
    }

    /**
     * Any positive value counts as filled, and the -1 returned for an unread key counts as not
     * filled.
     */
    public boolean isFirstSeasonLineupFilled() throws SQLiteGdxException {
        return getIntOption("FirstSeasonLineupFilled") > 0;
    }

    /**
     * The year is written first and the day only if the year update matched a row. If the day
     * update then fails, the new year stays stored with the old day and the method returns false.
     */
    public boolean setCurrentDate(GameDate d) {
        if (updateIntOption("CurrentYear", d.getYear())) {
            return updateIntOption("CurrentDay", d.getDayOfYear());
        }
        return false;
    }

    public void markFirstSeasonLineupFilled() {
        updateIntOption("FirstSeasonLineupFilled", 1);
    }

    /**
     * Stores the session's position under this key. The boolean from updateIntOption is not
     * checked, so true comes back even when no row matched.
     */
    public boolean setLastFinishedTestRideCompetitionId(Session session) {
        try {
            // updateIntOption does not declare the checked exception caught below
            if (false) {
                throw (SQLiteGdxException) null;
            }
            updateIntOption("LastFinishedTestRideCompetitionId", session.getPosition());
            return true;
        } catch (SQLiteGdxException e) {
            Log.error("Unable to update Last finished test ride competition id", e);
        }
        return false;
    }

    public boolean setLastMeetingWithSponsorsDate(GameDate date) {
        try {
            // updateLongOption does not declare the checked exception caught below
            if (false) {
                throw (SQLiteGdxException) null;
            }
            updateLongOption("LastMeetingWithSponsorsMs", date.getTimeMillis());
            return true;
        } catch (SQLiteGdxException e) {
            Log.error("Unable to update Last meeting with sponsors date", e);
        }
        return false;
    }

    /**
     * Unlike the two setters above, this returns the update's own result, so false also means no
     * CashBalance row was matched.
     */
    public boolean setCashBalance(long cashBalance) {
        try {
            // updateLongOption does not declare the checked exception caught below
            if (false) {
                throw (SQLiteGdxException) null;
            }
            return updateLongOption("CashBalance", cashBalance);
        } catch (SQLiteGdxException e) {
            Log.error("Unable to update user cash", e);
        }

        return false;
    }

    boolean updateFloatOption(String key, float value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("real_value", value);

        int rowsAffected = database.update2(getTableName(), columns, "text_key LIKE '" + key + "'");
        return rowsAffected > 0;
    }

    /**
     * Matches with LIKE instead of =, which in SQLite ignores ASCII case and treats % and _ as
     * wildcards. Every matching row is updated, and success means at least one was.
     */
    boolean updateIntOption(String key, int value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("int_value", value);

        int rowsAffected = database.update2(getTableName(), columns, "text_key LIKE '" + key + "'");
        return rowsAffected > 0;
    }

    /**
     * Writes into int_value just like updateIntOption; SQLite stores integers of up to 64 bits, so
     * the whole long fits.
     */
    boolean updateLongOption(String key, long value) {
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("int_value", value);

        int rowsAffected = database.update2(getTableName(), columns, "text_key LIKE '" + key + "'");
        return rowsAffected > 0;
    }
}

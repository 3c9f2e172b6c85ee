/*
 * Saves license exams and reads back those held in a given year. Each exam row keeps a competition
 * id and a country name. The year filter comes from joining the competitions table on
 * competition_id, so an exam is tied to a year only through its competition.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NameValueRow;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;

public class LicenseExamDao extends BaseDao {
    public LicenseExamDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * value receives competition_id and name receives the country string. Because of the join, the
     * column names are looked up in the combined row.
     */
    private NameValueRow readLicenseExam(DatabaseCursor cursor) {
        NameValueRow row = new NameValueRow();
        row.value = cursor.getColumnIndex("competition_id");
        row.name = cursor.getString("country");
        return row;
    }

    /**
     * competition_id is taken from the exam's getPosition(), and country from the enum constant's
     * name(). Returns insert2's result directly.
     */
    public int insertLicenseExam(LicenseExam endYearEvent) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("competition_id", endYearEvent.getPosition());
        degrees.put("country", endYearEvent.getCountry().name());

        // Unlike the other inserts, a SQLiteGdxRuntimeException is not caught here.
        return database.insert2("license_exams", degrees);
    }

    /**
     * Collects exams whose competition has competitions.year equal to year. Rows are read in the
     * do-while only when cursor.isEmpty() returns true, and the cursor is closed before returning.
     */
    public ArrayList<NameValueRow> getLicenseExamsForYear(int year) throws SQLiteGdxException {
        ArrayList<NameValueRow> licenseExams = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName() + " INNER JOIN competitions ON competitions._id = license_exams.competition_id WHERE competitions.year = " + year);
        if (cursor.isEmpty()) {
            do {
                licenseExams.add(readLicenseExam(cursor));
            } while (cursor.next());
        }

        cursor.close();
        return licenseExams;
    }

    public String getTableName() {
        return "license_exams";
    }
}

/*
 * Template for building a year's license exams: subclasses create, save and reload them, while
 * generateExams runs creation and then saves each exam before collecting it.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.league.TrackCatalog;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class LicenseExamFactory {

    protected final IndividualRace context;

    public LicenseExamFactory(IndividualRace context) {
        this.context = context;
    }

    public ArrayList<LicenseExam> generateExams(int year, Random random, TrackCatalog catalog) {
        ArrayList<LicenseExam> exams = new ArrayList<>();

        // Any exception, from creation or from a save, is logged and swallowed, so the caller gets
        // the exams saved before the failure, possibly an empty list.
        try {
            for (LicenseExam exam : this.createExams(year, random, catalog)) {
                saveExam(exam);
                exams.add(exam);
            }
        } catch (Exception e) {
            Log.error("Unable to create license exams", e);
        }

        return exams;
    }

    protected abstract ArrayList<LicenseExam> createExams(int year, Random random, TrackCatalog trackCatalog) throws SQLiteGdxException;

    protected abstract void saveExam(LicenseExam exam);

    public abstract ArrayList<LicenseExam> loadExams(int year, TrackCatalog catalog) throws SQLiteGdxException;
}

/*
 * Adds team-specific keys to the career options: the chosen team id and the training and medical
 * facility levels. initCareer seeds them with inserts after the shared defaults, with both levels
 * starting at 1. The getters and the two is*FacilitiesLevel methods then read and update those
 * same rows.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public class CareerTeamOptions extends CareerOptionsTable {

    public CareerTeamOptions(DatabaseHandle database) {
        super(database);
    }

    public int getMedicalFacilitiesLevel() throws SQLiteGdxException {
        return getIntOption("MedicalFacilitiesLevelKey");
    }

    public int getTeamId() throws SQLiteGdxException {
        return getIntOption("TeamId");
    }

    public int getTrainingFacilitiesLevel() throws SQLiteGdxException {
        return getIntOption("TrainingFacilitiesLevelKey");
    }

    /**
     * Updates the stored level and returns whether any row matched the key.
     */
    public boolean isMedicalFacilitiesLevel(int medicalFacilitiesLevel) {
        return updateIntOption("MedicalFacilitiesLevelKey", medicalFacilitiesLevel);
    }

    public boolean isTrainingFacilitiesLevel(int trainingFacilitiesLevelKey) {
        return updateIntOption("TrainingFacilitiesLevelKey", trainingFacilitiesLevelKey);
    }

    public void initCareer(int teamId, Difficulty rideDifficulty, Difficulty financeDifficulty, int startingYear) {
        initDefaults(rideDifficulty, financeDifficulty, startingYear);

        setIntOption("TeamId", teamId);
        setIntOption("TrainingFacilitiesLevelKey", 1);
        setIntOption("MedicalFacilitiesLevelKey", 1);
    }
}

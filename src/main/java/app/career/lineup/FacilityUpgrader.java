/*
 * Keeps the two counters inherited from DualCounter in step with the career team options store.
 * Each reset or raise first runs the inherited logic and then writes the result through the store:
 * the facility counter maps to the medical level and the rank counter maps to the training level.
 * Runtime errors from the store are logged and swallowed, so the in-memory counter can change even
 * when the write fails. restoreLevels goes the other way and loads both stored levels back into
 * the counters.
 */
package app.career.lineup;

import app.career.finance.DualCounter;
import app.logging.Log;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerTeamOptions;

public class FacilityUpgrader extends DualCounter {
    private final CareerTeamOptions store;

    public FacilityUpgrader(CareerTeamOptions store) {
        this.store = store;
    }


    @Override
    public void resetFacility() {
        super.resetFacility();
        try {
            // After the inherited reset, writes 1 as the stored medical level. A runtime failure
            // is only logged.
            store.isMedicalFacilitiesLevel(1);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to destroy medical facilities level in db", e);
        }
    }

    @Override
    public void resetRank() {
        super.resetRank();
        try {
            // After the inherited reset, writes 1 as the stored training level. A runtime failure
            // is only logged.
            store.isTrainingFacilitiesLevel(1);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to destroy training facilities level in db", e);
        }
    }

    @Override
    public boolean raiseFacility() {
        // Writes only when the inherited raise succeeded. The result is the store's answer for the
        // new level. It is false when the raise was refused or when the write threw.
        if (super.raiseFacility()) {
            try {
                return store.isMedicalFacilitiesLevel(getFacilityLevel());
            } catch (SQLiteGdxRuntimeException e) {
                Log.error("Unable to upgrade medical facilities level in db", e);
            }
        }

        return false;
    }

    @Override
    public boolean raiseRank() {
        // Writes only when the inherited raise succeeded, mirroring raiseFacility for the training
        // level.
        if (super.raiseRank()) {
            try {
                return store.isTrainingFacilitiesLevel(getRankLevel());
            } catch (SQLiteGdxRuntimeException e) {
                Log.error("Unable to upgrade training facilities level in db", e);
            }
        }

        return false;
    }

    /**
     * Loads the training level into the rank counter and the medical level into the facility
     * counter. A read failure propagates as SQLiteGdxException, so the second setter may not run.
     */
    public void restoreLevels() throws SQLiteGdxException {
        this.setRankLevel(this.store.getTrainingFacilitiesLevel());
        this.setFacilityLevel(this.store.getMedicalFacilitiesLevel());
    }
}

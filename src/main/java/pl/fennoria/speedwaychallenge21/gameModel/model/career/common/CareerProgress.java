/*
 * Holds the career's current date and difficulty, a saved date, a value taken from a session
 * position and a one-shot flag. getCurrentEntity hands out the stored date object itself, which
 * addToEntity advances through addDays.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class CareerProgress {

    protected GameDate currentEntity;

    protected Difficulty initialDifficulty;
    protected Difficulty currentDifficulty;
    protected GameDate savedEntity;
    protected int value;
    protected boolean pendingFlag;


    public void addToEntity(int days) {
        this.currentEntity.addDays(days);
    }

    public void updateValueFrom(Session session) {
        this.value = session.getPosition();
    }

    /**
     * Empty hooks, public and non-final, so subclasses may override them.
     */
    public void onStart() {
    }

    public void onEnd() {
    }

    public GameDate getCurrentEntity() {
        return this.currentEntity;
    }

    /**
     * Days from the date stored by saveEntity to the current date; saveEntity must run first,
     * because savedEntity is null until then.
     */
    public int getSavedValue() {
        return this.savedEntity.daysUntil(this.currentEntity);
    }

    public Difficulty getCurrentDifficulty() {
        return currentDifficulty;
    }

    public int getValue() {
        return value;
    }

    public Difficulty getInitialDifficulty() {
        return initialDifficulty;
    }

    public void saveEntity() {
        // Stores a clone rather than the current date object itself, so getSavedValue measures
        // from this moment.
        this.savedEntity = currentEntity.clone();
    }

    /**
     * Returns true at most once per setting of the flag, clearing it as it is read.
     */
    public boolean consumePendingFlag() {
        if (pendingFlag) {
            pendingFlag = false;
            return true;
        }
        return false;
    }

}

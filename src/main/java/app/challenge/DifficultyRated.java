/*
 * Gives a lap count and a difficulty level for an object.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;

public interface DifficultyRated {
    int getLaps();
    Difficulty getDifficulty();
}

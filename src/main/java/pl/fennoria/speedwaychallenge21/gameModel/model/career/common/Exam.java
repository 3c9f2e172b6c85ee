/*
 * Holds one exam entry with its title, description, game date, score and passed flag, and formats
 * it as one line of text.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class Exam {
    private int score;
    private String title;
    private String description;
    private GameDate config;
    private boolean passed;

    public Exam(String title, String description, GameDate date, boolean passed) {
        this.title = title;
        this.description = description;
        // Keeps its own clone of the given date rather than the caller's instance.
        this.config = date.clone();
        this.passed = passed;
    }

    public GameDate getConfig() {
        return config;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Only the first call on a pending exam flips passed to true and returns true; an exam already
     * passed is left unchanged and returns false.
     */
    public boolean markPassed() {
        if (!passed) {
            this.passed = true;
            return true;
        }

        return false;
    }

    public boolean isPassed() {
        return passed;
    }

    @Override
    public String toString() {
        String output;

        // Pending exams get a " -> " prefix before the date, title and description; passed ones
        // get none.
        if (!passed) {
            output = "" + " -> ";
        } else {
            output = "";
        }

        output += config.toString() + " - " +  title + " - " + description;

        return output;
    }
}

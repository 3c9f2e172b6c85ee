/*
 * Decides successes against a target percentage and steers the observed success rate toward it,
 * keeping success and failure counts across calls.
 */
package pl.fennoria.speedwaychallenge21.core.others;

import java.util.Random;

public class AdaptiveChance {
    private final Random random = new Random();
    private final float targetPercent;
    private final int minSamples;
    private final float tolerance;
    private int successes;
    private int failures;

    private int getTotal(){
        return failures + successes;
    }

    private boolean record(boolean success) {
        if (success) {
            successes++;
        }
        else {
            failures++;
        }
        return success;
    }

    public boolean roll() {

        // Each of the first minSamples rolls fails and is counted.
        if (getTotal() < minSamples) {
            record(false);
            return false;
        }

        // Past minSamples, a rate outside target ± tolerance forces the opposite outcome. For
        // target 20 and tolerance 2.5, 1 success in 11 rolls is about 9.1%, which is below 17.5,
        // so the roll succeeds.
        if (getTotal() > minSamples) {
            float rate = getSuccessRate();
            if (rate < targetPercent - tolerance) {
                return record(true);
            } else if (rate > targetPercent + tolerance) {
                return record(false);
            }
        }

        // Inside the band, or at exactly minSamples rolls, a draw of 0..99 below the target
        // succeeds.
        boolean result = random.nextInt(100) < targetPercent;
        return record(result);
    }

    public float getSuccessRate() {
        return (float) successes / getTotal() * 100f;
    }

    public AdaptiveChance(float targetPercent, int minSamples, float tolerance) {
        this.targetPercent = targetPercent;
        this.minSamples = minSamples;
        this.tolerance = tolerance;
    }
}

package pl.fennoria.speedwaychallenge21.core.others;

import java.util.Random;

public class ProbabilityRoller {
    private final Random random = new Random();

    public boolean roll(float chancePercent) {
        // Example: 1% scales to 10000, and draws 0..9999 succeed, which is 10000 of 1,000,000.
        int scaled = Math.round(chancePercent * 10000f); // chance out of one million
        return random.nextInt(1_000_000) < scaled;
    }

    public ProbabilityRoller() {

    }
}

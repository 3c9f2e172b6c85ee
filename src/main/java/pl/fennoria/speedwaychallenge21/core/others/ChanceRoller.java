package pl.fennoria.speedwaychallenge21.core.others;

import java.util.HashMap;

public class ChanceRoller {
    private static ChanceRoller instance;
    private final ProbabilityRoller fallback = new ProbabilityRoller();
    private final HashMap<Integer, AdaptiveChance> basicChances = new HashMap<>();
    private final HashMap<Integer, AdaptiveChance> bonusChances = new HashMap<>();

    private boolean rollWithMap(float chancePercent, HashMap<Integer, AdaptiveChance> map, int minSamples) {
        // The chance is a fraction and the key its whole percent, rounded. For example, 0.12345
        // becomes 12. Chances that round to 0 or below (such as 0.004) go to the fallback roller,
        // which takes a percent.
        int key = Math.round(chancePercent * 100f);
        if (key > 0){
            AdaptiveChance roller = map.get(key);
            if (roller == null){
                // Created lazily, one per distinct key, and kept for the lifetime of the
                // singleton, so the success history accumulates per key.
                roller = new AdaptiveChance(key, minSamples, 2.5f);
                map.put(key, roller);
            }
            return roller.roll();
        }
        else {
            return fallback.roll(chancePercent * 100f);
        }
    }

    private boolean useBasicMap(float chancePercent) {
        return rollWithMap(chancePercent, basicChances, 0);
    }

    private boolean useBonusMap(float chancePercent) {
        // With 10 minimum samples, the first 10 bonus rolls for each key always fail.
        return rollWithMap(chancePercent, bonusChances, 10);
    }

    public static boolean rollBasic(float chancePercent){
        if (instance == null){
            instance = new ChanceRoller();
        }
        return instance.useBasicMap(chancePercent);
    }

    public static boolean rollBonus(float chancePercent){
        if (instance == null){
            instance = new ChanceRoller();
        }
        return instance.useBonusMap(chancePercent);
    }

    /**
     * The chance is a fraction, so 0.2 succeeds about one time in five.
     */
    public static boolean roll(float chance){
        if (instance == null){
            instance = new ChanceRoller();
        }
        return instance.fallback.roll(chance * 100f);
    }

    private ChanceRoller(){
    }
}

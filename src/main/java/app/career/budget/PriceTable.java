/*
 * Holds a season's fixed money amounts and maps game situations to them. A skill value maps to
 * meeting tiers, a round type and home flag to per-point and per-finish rates, and a finishing
 * place to championship pay. A helmet type maps to helmet rates, an equipment level to repair and
 * upgrade costs, and a country to manager salary and upgrade rates. Every field is set by its
 * initializer and no method shown writes one, so each lookup only reads. Keys outside the handled
 * cases fall back to a base value, a default table, the non-final entry or 0.
 */
package app.career.budget;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class PriceTable {
    /**
     * Per-point rates for country rounds, keyed by round and home flag; in each pair the home rate
     * is the lower one.
     */
    private int preQuarterfinalHomePay = 50;
    private int preQuarterfinalAwayPay = 100;
    private int quarterfinalHomePay = 100;
    private int quarterfinalAwayPay = 200;
    private int semifinalHomePay = 200;
    private int semifinalAwayPay = 300;
    private int finalHomePay = 300;
    private int finalAwayPay = 500;
    /**
     * Per-finish rates, laid out like the per-point rates above and also lower for home.
     */
    private int preQuarterfinalHomeBonus = 30;
    private int preQuarterfinalAwayBonus = 50;
    private int quarterfinalHomeBonus = 50;
    private int quarterfinalAwayBonus = 100;
    private int semifinalHomeBonus = 100;
    private int semifinalAwayBonus = 200;
    private int finalHomeBonus = 200;
    private int finalAwayBonus = 400;
    /**
     * Each helmet array holds {Final, any other round}: index 0 is read for a Final and index 1
     * otherwise.
     */
    private int[] goldenHelmetPayTable = new int[]{100, 60};
    private int[] goldenHelmetBonusTable = new int[]{50, 30};
    private int[] silverHelmetPayTable = new int[]{60, 40};
    private int[] silverHelmetBonusTable = new int[]{30, 20};
    private int[] otherHelmetPayTable = new int[]{40, 30};
    private int[] otherHelmetBonusTable = new int[]{20, 10};
    /**
     * Each place table has 18 entries indexed by place minus one; places past 18 reuse the last
     * entry.
     */
    private int[] placePayTable = new int[]{48000, 35200, 28800, 24800, 20800, 20800, 18400, 18400, 15400, 14800, 14600, 14400, 14200, 14000, 13800, 13600, 4000, 4000};
    /**
     * Position pay for round types other than Semifinal and Final.
     */
    private int[] roundPayTable = new int[]{6900, 5400, 4900, 4600, 4300, 4000, 3200, 2600, 2300, 2300, 2300, 2000, 2000, 2000, 1700, 1700, 1700, 1700};
    private int[] semifinalPayTable = new int[]{8600, 7200, 5700, 5200, 4600, 4300, 4000, 3700, 3400, 3200, 2900, 2900, 2600, 2600, 2300, 2300, 2300, 2300};
    private int[] finalPayTable = new int[]{10000, 8600, 7200, 5700, 5400, 5200, 4900, 4600, 4300, 4000, 3700, 3400, 3200, 2900, 2900, 2900, 2900, 2900};
    /**
     * The bonus tables follow the same round type split as the pay tables above.
     */
    private int[] positionBonusTable = new int[]{3200, 2800, 2500, 2400, 2200, 2200, 2100, 2100, 1600, 1600, 1400, 1400, 1300, 1300, 1300, 1300, 1300, 1300};
    private int[] semifinalBonusTable = new int[]{4700, 4100, 3800, 3500, 3200, 2800, 2500, 2400, 2100, 2100, 1900, 1900, 1800, 1800, 1600, 1600, 1600, 1600};
    private int[] finalBonusTable = new int[]{6600, 5400, 5000, 4400, 4100, 4000, 3800, 3500, 2500, 2500, 2400, 2400, 2200, 2200, 1900, 1900, 1900, 1900};
    private int sponsorIncome = 50000;
    /**
     * Minimum meeting amounts per skill tier, from above 0.9 down to 0.1 or below; the bonus
     * fields below use the same tiers.
     */
    private int topMeetingAmount = 1000;
    private int highMeetingAmount = 500;
    private int midHighMeetingAmount = 400;
    private int midMeetingAmount = 300;
    private int lowMeetingAmount = 200;
    private int minMeetingAmount = 100;
    private int topMeetingBonus = 500;
    private int highMeetingBonus = 250;
    private int midHighMeetingBonus = 200;
    private int midMeetingBonus = 150;
    private int lowMeetingBonus = 100;
    private int minMeetingBonus = 50;
    /**
     * Per-step manager salary by country, with defaultSalaryRate used for any other country.
     */
    private int polandSalaryRate = 2500;
    private int greatBritainSalaryRate = 1500;
    private int swedenSalaryRate = 2000;
    private int franceSalaryRate = 500;
    private int denmarkSalaryRate = 1000;
    private int germanySalaryRate = 750;
    private int russiaSalaryRate = 750;
    private int defaultSalaryRate = 500;
    /**
     * Each manager upgrade rate is ten times the matching salary rate.
     */
    private int polandBonusRate = 25000;
    private int greatBritainBonusRate = 15000;
    private int swedenBonusRate = 20000;
    private int franceBonusRate = 5000;
    private int denmarkBonusRate = 10000;
    private int germanyBonusRate = 7500;
    private int russiaBonusRate = 7500;
    private int defaultBonusRate = 5000;
    private int homeTrackChangeCost = 50000;
    /**
     * Repair rates read by levels 1 to 4, with repairCostBase used for any other level.
     */
    private int repairCostBase = 10;
    private int repairCostLevel1 = 30;
    private int repairCostLevel2 = 50;
    private int repairCostLevel3 = 100;
    private int repairCostLevel4 = 200;
    /**
     * Upgrade costs read by levels 1 to 3, with upgradeCostBase used for any other level.
     */
    private int upgradeCostBase = 10000;
    private int upgradeCostLevel1 = 25000;
    private int upgradeCostLevel2 = 50000;
    private int upgradeCostLevel3 = 100000;

    /**
     * Comparisons are strict, so a boundary value falls into the lower tier: 0.9 returns 500, not
     * 1000, and 0.1 returns 100.
     */
    public int getMeetingAmount(float teamSkill) {
        if (teamSkill > 0.9F) {
            return topMeetingAmount;
        } else if (teamSkill > 0.7F) {
            return highMeetingAmount;
        } else if (teamSkill > 0.5F) {
            return midHighMeetingAmount;
        } else if (teamSkill > 0.3F) {
            return midMeetingAmount;
        } else if (teamSkill > 0.1F) {
            return lowMeetingAmount;
        } else {
            return minMeetingAmount;
        }
    }

    /**
     * Uses the same boundaries as getMeetingAmount, so for one skill value both amounts come from
     * the same tier.
     */
    public int getMeetingBonus(float teamSkill) {
        if (teamSkill > 0.9F) {
            return topMeetingBonus;
        } else if (teamSkill > 0.7F) {
            return highMeetingBonus;
        } else if (teamSkill > 0.5F) {
            return midHighMeetingBonus;
        } else if (teamSkill > 0.3F) {
            return midMeetingBonus;
        } else if (teamSkill > 0.1F) {
            return lowMeetingBonus;
        } else {
            return minMeetingBonus;
        }
    }

    /**
     * Round types other than the four handled return 0, which makes pay for those rounds 0.
     */
    public int getRoundPayBase(boolean isHome, RoundType roundType) {
        switch (roundType) {
            case PreQuarterfinal:
                return isHome ? preQuarterfinalHomePay : preQuarterfinalAwayPay;
            case Quarterfinal:
                return isHome ? quarterfinalHomePay : quarterfinalAwayPay;
            case Semifinal:
                return isHome ? semifinalHomePay : semifinalAwayPay;
            case Final:
                return isHome ? finalHomePay : finalAwayPay;
        }

        return 0;
    }

    /**
     * Same keys as getRoundPayBase; any other round type also returns 0.
     */
    public int getRoundBonusRate(boolean isHome, RoundType roundType) {
        switch (roundType) {
            case PreQuarterfinal:
                return isHome ? preQuarterfinalHomeBonus : preQuarterfinalAwayBonus;
            case Quarterfinal:
                return isHome ? quarterfinalHomeBonus : quarterfinalAwayBonus;
            case Semifinal:
                return isHome ? semifinalHomeBonus : semifinalAwayBonus;
            case Final:
                return isHome ? finalHomeBonus : finalAwayBonus;
        }

        return 0;
    }

    public int getPositionPay(int finishPlace, RoundType roundType) {
        // Semifinal and Final have their own tables; every other round type uses roundPayTable.
        int[] payTable = roundPayTable;
        if (roundType == RoundType.Final) {
            payTable = finalPayTable;
        } else if (roundType == RoundType.Semifinal) {
            payTable = semifinalPayTable;
        }

        // finishPlace must be at least 1, and places beyond the table clamp to its last entry:
        // place 1 in a Final pays 10000 and place 20 pays 2900.
        return finishPlace <= payTable.length ? payTable[finishPlace - 1] : payTable[payTable.length - 1];
    }

    public int getPlacePay(int finishPlace) {
        int[] placePayTable = this.placePayTable;
        // Clamps the same way as getPositionPay: place 3 gives 28800 and place 25 gives 4000.
        return finishPlace <= placePayTable.length ? placePayTable[finishPlace - 1] : placePayTable[placePayTable.length - 1];
    }

    public int getHelmetPay(HelmetChampionshipType helmetType, RoundType roundType) {
        // Any round type other than Final, Semifinal included, reads the non-final entry.
        int index = roundType == RoundType.Final ? 0 : 1;
        int[] payTable;
        if (helmetType == HelmetChampionshipType.GOLDEN_HELMET) {
            payTable = goldenHelmetPayTable;
        } else if (helmetType == HelmetChampionshipType.SILVER_HELMET) {
            payTable = silverHelmetPayTable;
        } else {
            // Every helmet type other than golden and silver shares the other tables.
            payTable = otherHelmetPayTable;
        }

        return payTable[index];
    }

    public int getHelmetBonus(HelmetChampionshipType helmetType, RoundType roundType) {
        int index = roundType == RoundType.Final ? 0 : 1;
        int[] bonusTable;
        if (helmetType == HelmetChampionshipType.GOLDEN_HELMET) {
            bonusTable = goldenHelmetBonusTable;
        } else if (helmetType == HelmetChampionshipType.SILVER_HELMET) {
            bonusTable = silverHelmetBonusTable;
        } else {
            bonusTable = otherHelmetBonusTable;
        }

        return bonusTable[index];
    }

    public int getHomeTrackChangeCost() {
        return homeTrackChangeCost;
    }

    public int getPositionBonus(int position, RoundType roundType) {
        int[] bonusTable = positionBonusTable;
        if (roundType == RoundType.Final) {
            bonusTable = finalBonusTable;
        } else if (roundType == RoundType.Semifinal) {
            bonusTable = semifinalBonusTable;
        }

        // Position 2 in a Semifinal gives 4100. Position 30 clamps to the chosen table's last
        // entry, which is 1300, 1600 or 1900.
        return position <= bonusTable.length ? bonusTable[position - 1] : bonusTable[bonusTable.length - 1];
    }

    public int getSponsorIncome() {
        return sponsorIncome;
    }

    public int getRepairCost(int repairLevel) {
        // Level 0, a negative level and any level above 4 all get the base rate of 10.
        switch (repairLevel) {
            case 1:
                return repairCostLevel1;
            case 2:
                return repairCostLevel2;
            case 3:
                return repairCostLevel3;
            case 4:
                return repairCostLevel4;
            default:
                return repairCostBase;
        }
    }

    public int getUpgradeCost(int upgradeLevel) {
        // Only levels 1 to 3 have their own cost; level 0 and levels above 3 return the base
        // 10000.
        switch (upgradeLevel) {
            case 1:
                return upgradeCostLevel1;
            case 2:
                return upgradeCostLevel2;
            case 3:
                return upgradeCostLevel3;
            default:
                return upgradeCostBase;
        }
    }

    public int getCountrySalary(Country country, int amount) {
        // Countries without a case keep the default rate; amount 3 for Sweden gives 3 × 2000 =
        // 6000.
        int salaryRate = defaultSalaryRate;
        switch (country) {
            case Denmark:
                salaryRate = denmarkSalaryRate;
                break;
            case France:
                salaryRate = franceSalaryRate;
                break;
            case Poland:
                salaryRate = polandSalaryRate;
                break;
            case Sweden:
                salaryRate = swedenSalaryRate;
                break;
            case Germany:
                salaryRate = germanySalaryRate;
                break;
            case Russia:
                salaryRate = russiaSalaryRate;
                break;
            case GreatBritain:
                salaryRate = greatBritainSalaryRate;
        }

        return amount * salaryRate;
    }

    public int getCountryBonus(Country country, int amount) {
        int bonusRate = defaultBonusRate;
        switch (country) {
            case Denmark:
                bonusRate = denmarkBonusRate;
                break;
            case France:
                bonusRate = franceBonusRate;
                break;
            case Poland:
                bonusRate = polandBonusRate;
                break;
            case Sweden:
                bonusRate = swedenBonusRate;
                break;
            case Germany:
                bonusRate = germanyBonusRate;
                break;
            case Russia:
                bonusRate = russiaBonusRate;
                break;
            case GreatBritain:
                bonusRate = greatBritainBonusRate;
        }

        // Counts one step past amount, so amount 0 already costs one full rate; Denmark with
        // amount 1 gives 2 × 10000 = 20000.
        return (amount + 1) * bonusRate;
    }
}

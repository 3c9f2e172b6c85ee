/*
 * Holds the fixed money tables for club finances and maps one input to one amount. Most lookups
 * compare a tier value with 90 and 75 to pick the top, middle or low figure, and the fitness
 * tables use rate bands 0.2 wide from 0.1 to 0.9. Facility fees and upgrade costs match exact
 * levels and give 0 for any other level. Contract bonuses index a per-tier table by rank.
 */
package app.career.finance;

public class FinanceConfig {

 private int fitnessBonusTop = 10000;
 private int fitnessBonusGood = 5000;
 private int fitnessBonusAverage = 4000;
 private int fitnessBonusFair = 3000;
 private int fitnessBonusLow = 2000;
 private int fitnessBonusMin = 1000;

 /**
  * Each cost is half the bonus of the same tier, so cost stays below bonus at every tier.
  */
 private int fitnessCostTop = 5000;
 private int fitnessCostGood = 2500;
 private int fitnessCostAverage = 2000;
 private int fitnessCostFair = 1500;
 private int fitnessCostLow = 1000;
 private int fitnessCostMin = 500;

 private int sponsorIncomeTop = 50000;
 private int sponsorIncomeMid = 30000;
 private int sponsorIncomeLow = 10000;

 private int infrastructureCostTop = 10000;
 private int infrastructureCostMid = 5000;
 private int infrastructureCostLow = 3500;

 private int defaultAttendanceFactor = 5;
 private int attendanceFactorTop = 20;
 private int attendanceFactorMid = 15;
 private int attendanceFactorLow = 10;

 /**
  * Media-rights figures equal the sponsor payout figures, and salary figures equal the sponsor
  * base figures except in the low tier (1550000 against 1400000).
  */
 private int mediaRightsTop = 1500000;
 private int mediaRightsMid = 1350000;
 private int mediaRightsLow = 1200000;

 private int salaryTop = 2150000;
 private int salaryMid = 1850000;
 private int salaryLow = 1550000;

 // If the rank exceeds the table size, the last value is reused.
 private int[] contractBonusTopTable = {800000, 750000, 700000, 650000, 500000, 450000, 400000, 350000};
 /**
  * The middle and low tables repeat values in pairs after the first rank, so ranks 2 and 3 earn
  * the same.
  */
 private int[] contractBonusMidTable = {350000, 320000, 320000, 290000, 290000, 260000, 260000, 230000, 230000, 200000, 200000, 170000, 170000};
 private int[] contractBonusLowTable = {250000, 225000, 225000, 200000, 200000, 175000, 175000, 150000, 150000, 125000, 125000, 100000, 100000};


 private int sponsorTopDeal = 3000000;
 private int sponsorMidDeal = 2700000;
 private int sponsorLowDeal = 2000000;

 private int sponsorBonusTop = 4300000;
 private int sponsorBonusMid = 3700000;
 private int sponsorBonusLow = 2500000;

 /**
  * Percent kept by sponsorRevenue for a team outside the playoff places, read as 0.9 through
  * bonusPercentRate.
  */
 private int bonusPercent = 90;

 private int sponsorPayoutTop = 1500000;
 private int sponsorPayoutMid = 1350000;
 private int sponsorPayoutLow = 1200000;

 private int sponsorBaseTop = 2150000;
 private int sponsorBaseMid = 1850000;
 private int sponsorBaseLow = 1400000;

 // --- Match prep fees ---
 private int matchPrepTop = 120000;
 private int matchPrepMid = 50000;
 private int matchPrepLow = 20000;
 private int matchPrepDefault = 10000;

 // --- Training facilities fees (level → fee) ---
 private int trainingFacilityFeeLevel1 = 1000;
 private int trainingFacilityFeeLevel2 = 10000;
 private int trainingFacilityFeeLevel3 = 35000;
 private int trainingFacilityFeeLevel4 = 50000;
 private int trainingFacilityFeeLevel5 = 65000;

 /**
  * Upgrade costs exist for levels 1 to 4, one fewer than the training fee levels; any other level
  * costs 0.
  */
 private int facilityUpgradeLevel1 = 15000;
 private int facilityUpgradeLevel2 = 50000;
 private int facilityUpgradeLevel3 = 100000;
 private int facilityUpgradeLevel4 = 175000;

 // --- Medical facilities fees ---
 private int medicalFacilitiesFeeLevel1 = 2500;
 private int medicalFacilitiesFeeLevel2 = 5000;
 private int medicalFacilitiesFeeLevel3 = 10000;

 /**
  * Only levels 1 and 2 have a medical upgrade cost, one fewer than the three medical fee levels.
  */
 private int medicalFacilitiesUpgradeLevel1 = 10000;
 private int medicalFacilitiesUpgradeLevel2 = 20000;

 /**
  * A negative index, as from rank 0, throws ArrayIndexOutOfBoundsException; with 13 entries in the
  * mid table, rank 20 returns its last value, 170000.
  */
 private int lookupTier(int[] table, int index) {
  if (table.length > index) return table[index];
  return table[table.length - 1];
 }

 public int contractBonus(int rating, int rank) {
  int index = rank - 1;
  // Tier value 92 with rank 2 reads index 1 of the top table, giving 750000; tier value 80 with
  // rank 1 gives 350000.
  if (rating >= 90) return lookupTier(contractBonusTopTable, index);
  if (rating >= 75) return lookupTier(contractBonusMidTable, index);
  return lookupTier(contractBonusLowTable, index);
 }

 public int fitnessBonus(float kill) {
  // Bands are checked from the top, so exactly 0.7 returns 5000, and anything below 0.1, negatives
  // included, returns the 1000 minimum.
  if (kill >= 0.9f) return fitnessBonusTop;
  if (kill >= 0.7f) return fitnessBonusGood;
  if (kill >= 0.5f) return fitnessBonusAverage;
  if (kill >= 0.3f) return fitnessBonusFair;
  if (kill >= 0.1f) return fitnessBonusLow;
  return fitnessBonusMin;
 }

 public int fitnessCost(float rate) {
  if (rate >= 0.9f) return fitnessCostTop;
  if (rate >= 0.7f) return fitnessCostGood;
  if (rate >= 0.5f) return fitnessCostAverage;
  if (rate >= 0.3f) return fitnessCostFair;
  if (rate >= 0.1f) return fitnessCostLow;
  return fitnessCostMin;
 }

 public int sponsorBaseFee(int level) {
  if (level >= 90) return sponsorBaseTop;
  if (level >= 75) return sponsorBaseMid;
  return sponsorBaseLow;
 }

 public int sponsorPayout(int rating) {
  if (rating >= 90) return sponsorPayoutTop;
  if (rating >= 75) return sponsorPayoutMid;
  return sponsorPayoutLow;
 }

 public int medicalFacilitiesFee(int level) {
  if (level == 1) return medicalFacilitiesFeeLevel1;
  if (level == 2) return medicalFacilitiesFeeLevel2;
  if (level == 3) return medicalFacilitiesFeeLevel3;
  return 0;
 }

 public int medicalFacilitiesUpgrade(int level) {
  if (level == 1) return medicalFacilitiesUpgradeLevel1;
  if (level == 2) return medicalFacilitiesUpgradeLevel2;
  return 0;
 }

 public int defaultAttendanceFactor() {
  return defaultAttendanceFactor;
 }

 public int infrastructureCost(int level) {
  if (level >= 90) return infrastructureCostTop;
  if (level >= 75) return infrastructureCostMid;
  return infrastructureCostLow;
 }

 public int attendanceFactor(int level) {
  if (level >= 90) return attendanceFactorTop;
  if (level >= 75) return attendanceFactorMid;
  return attendanceFactorLow;
 }

 public int sponsorIncome(int rating) {
  if (rating >= 90) return sponsorIncomeTop;
  if (rating >= 75) return sponsorIncomeMid;
  return sponsorIncomeLow;
 }

 public int matchPrepDefault() {
  return matchPrepDefault;
 }

 public int matchPrepFee(int level) {
  if (level >= 90) return matchPrepTop;
  if (level >= 75) return matchPrepMid;
  return matchPrepLow;
 }

 public int salaryCost(int level) {
  if (level >= 90) return salaryTop;
  if (level >= 75) return salaryMid;
  return salaryLow;
 }

 public int mediaRights(int level) {
  if (level >= 90) return mediaRightsTop;
  if (level >= 75) return mediaRightsMid;
  return mediaRightsLow;
 }

 public int sponsorBonus(int level) {
  if (level >= 90) return sponsorBonusTop;
  if (level >= 75) return sponsorBonusMid;
  return sponsorBonusLow;
 }

 public int sponsorDeal(int level) {
  if (level >= 90) return sponsorTopDeal;
  if (level >= 75) return sponsorMidDeal;
  return sponsorLowDeal;
 }

 public float bonusPercentRate() {
  // 90 * 0.01 gives 0.9 as a float.
  return bonusPercent * 0.01f;
 }

 public int trainingFacilitiesFee(int level) {
  if (level == 1) return trainingFacilityFeeLevel1;
  if (level == 2) return trainingFacilityFeeLevel2;
  if (level == 3) return trainingFacilityFeeLevel3;
  if (level == 4) return trainingFacilityFeeLevel4;
  if (level == 5) return trainingFacilityFeeLevel5;
  return 0;
 }

 public int facilityUpgradeFee(int level) {
  if (level == 1) return facilityUpgradeLevel1;
  if (level == 2) return facilityUpgradeLevel2;
  if (level == 3) return facilityUpgradeLevel3;
  if (level == 4) return facilityUpgradeLevel4;
  return 0;
 }
}

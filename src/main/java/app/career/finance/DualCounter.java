/*
 * Holds two bounded levels, a rank capped at 5 and a facility capped at 3, both 0 until reset or
 * set. The raise methods step a level by one only below its cap and report whether they did;
 * progress is level over cap, so facility level 2 gives about 0.67.
 */
package app.career.finance;

public class DualCounter {
 private int rankLevel, facilityLevel;

 /**
  * A bonus needs a level of 2 or more.
  */
 public boolean hasFacilityBonus() {
  return facilityLevel > 1;
 }

 public boolean hasRankBonus() {
  return rankLevel > 1;
 }

 public boolean canRaiseFacility() {
  return facilityLevel < getFacilityMax();
 }

 public boolean canRaiseRank() {
  return rankLevel < getRankMax();
 }

 public void resetFacility() {
  facilityLevel = 1;
 }

 public void resetRank() {
  rankLevel = 1;
 }

 public float getFacilityProgress() {
  return getFacilityProgressRatio();
 }

 public float getFacilityProgressRatio() {
  return facilityLevel / (float) getFacilityMax();
 }

 public float getRankProgress() {
  return rankLevel / (float) getRankMax();
 }

 public int getFacilityLevel() {
  return facilityLevel;
 }

 public int getFacilityMax() {
  return 3;
 }

 public int getRankLevel() {
  return rankLevel;
 }

 public int getRankMax() {
  return 5;
 }

 protected void setFacilityLevel(int i) {
  facilityLevel = i;
 }

 protected void setRankLevel(int i) {
  rankLevel = i;
 }

 public boolean raiseFacility() {
  if (canRaiseFacility()) {
   ++facilityLevel;
   return true;
  }
  return false;
 }

 public boolean raiseRank() {
  if (canRaiseRank()) {
   ++rankLevel;
   return true;
  }
  return false;
 }
}

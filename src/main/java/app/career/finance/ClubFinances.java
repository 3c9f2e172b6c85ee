/*
 * Turns match, season and facility events of one league team into budget entries, recording each
 * amount as income or expense with a budget type and the current game date. Amounts come from a
 * FinanceConfig built by ModelFactory and are chosen by a tier value from the competition or
 * lineup. Most then pass through adjustForDifficulty, several after randomInRange draws between
 * two table values. Match days charge rider pay for every lineup, while only the first team of the
 * match pays preparation and earns TV, radio and audience money.
 */
package app.career.finance;

import app.league.Division;
import app.league.LeagueTeam;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.TeamMatchRound;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetLedger;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ModelFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase;

public class ClubFinances extends BudgetTracker {
 /**
  * Career team whose standing sets the season bonuses.
  */
 private final LeagueTeam league;
 private final FinanceConfig config;

 public ClubFinances(BudgetLedger budget, LeagueTeam league, CareerProgress progress) {
  super(budget, progress);
  this.league = league;
  this.config = ModelFactory.createRaceModel();
 }

 /**
  * Both bounds come from the lineup's average rating and are scaled before the draw; cost is half
  * the bonus at every tier, so a 0.75 rating gives 2500 and 5000 before scaling.
  */
 private int meetingRevenue(SquadBuilder quad) {
  float rate = quad.getAverageRating();
  int benefit = config.fitnessBonus(rate);
  int cost = config.fitnessCost(rate);
  cost = adjustForDifficulty(cost);
  benefit = adjustForDifficulty(benefit);
  return randomInRange(cost, benefit);
 }

 /**
  * The getTeamCount value picks the tier for both bounds, and scaling is applied to the drawn
  * value rather than to the bounds.
  */
 private int sponsorDealRevenue(RiderStatsEntry stats) {
  int fee = config.sponsorPayout(stats.getTeamCount());
  int baseFee = config.sponsorBaseFee(stats.getTeamCount());
  return adjustForDifficulty(randomInRange(fee, baseFee));
 }

 private int audienceRevenue(SubstitutionMeeting meeting) {
  int factor;
  if (meeting instanceof TeamMatchRound) {
   TeamMatchRound TeamMatchRound = (TeamMatchRound) meeting;
   factor = config.attendanceFactor(TeamMatchRound.getDivision().getTeamCount());
  } else factor = config.defaultAttendanceFactor();
  // The tier factor multiplies the meeting rating before scaling: a league round with tier value
  // 80 uses 15, so rating 1000 gives 15000; other meetings use the default factor 5.
  return adjustForDifficulty(factor * meeting.getRating());
 }

 /**
  * Unlike the revenue helpers, this cost is returned without adjustForDifficulty.
  */
 private int prepareMatchCost(SubstitutionMeeting meeting) {
  int amount;
  if (meeting instanceof TeamMatchRound) {
   TeamMatchRound TeamMatchRound = (TeamMatchRound) meeting;
   amount = config.matchPrepFee(TeamMatchRound.getDivision().getTeamCount());
  } else amount = config.matchPrepDefault();
  return amount;
 }

 private int radioRightsRevenue(SubstitutionMeeting track) {
  int amount;
  if (track instanceof TeamMatchRound) {
   TeamMatchRound TeamMatchRound = (TeamMatchRound) track;
   amount = config.infrastructureCost(TeamMatchRound.getDivision().getTeamCount());
  } else amount = 0;
  amount = adjustForDifficulty(amount);
  return amount;
 }

 private int tvRightsRevenue(SubstitutionMeeting track) {
  int amount;
  if (track instanceof TeamMatchRound) {
   TeamMatchRound TeamMatchRound = (TeamMatchRound) track;
   amount = config.sponsorIncome(TeamMatchRound.getDivision().getTeamCount());
  } else amount = 0;
  amount = adjustForDifficulty(amount);
  return amount;
 }

 private int sponsorRevenue(RiderStatsEntry stats) {
  int amount = randomInRange(config.sponsorDeal(stats.getTeamCount()), config.sponsorBonus(stats.getTeamCount()));
  LeagueSchedule standings = stats.findMatch(getCurrentEntity().getYear());
  int rank = standings.indexOfTeam(league);
  // A team whose standings index is past the playoff count keeps 90 percent of the draw; the
  // compound assignment truncates back to int, so 3000000 becomes 2700000.
  if (rank > standings.getPlayoffTeamCount()) amount *= config.bonusPercentRate();
  return adjustForDifficulty(amount);
 }

 private int sponsorPayoutRevenue(RiderStatsEntry stats) {
  // The lower bound comes from the media-rights table and the upper from the salary table, both
  // tiered by getTeamCount.
  int floor = config.mediaRights(stats.getTeamCount());
  int baseFee = config.salaryCost(stats.getTeamCount());
  return adjustForDifficulty(randomInRange(floor, baseFee));
 }

 private int seasonPositionBonus(Division division) {
  int amount;
  int rank = division.findMatch(getCurrentEntity().getYear()).indexOfTeam(league);
  int rating = division.getTeamCount();
  // contractBonus treats rank as 1-based and reuses a table's last value past its end, so tier
  // value 80 with rank 3 yields 320000 before scaling.
  amount = config.contractBonus(rating, rank);
  return adjustForDifficulty(amount);
 }

 /**
  * Returns a signed factor: 0 at START_SATISFACTION, exactly top at percentage 0, and exactly
  * -bottom at ExtraHappy's maximum. Easy scales the below-start side by 0.1 and the above-start
  * side by 0.5, Hard reverses them, and any other difficulty uses 0.3 for both.
  */
 public float satisfactionDelta(int percentage) {
  float top = 0.1f;
  float bottom = 0.5f;
  if (careerState.getCurrentDifficulty() != Difficulty.Easy) {
   if (careerState.getCurrentDifficulty() == Difficulty.Hard) {
    top = 0.5f;
    bottom = 0.1f;
   } else {
    top = 0.3f;
    bottom = 0.3f;
   }
  }
  if (percentage > Satisfaction.START_SATISFACTION) {
   // Above the start value the distance is normalized over the span up to ExtraHappy's maximum,
   // giving a value from 0 down to -1 before weighting.
   float delta = (float) (Satisfaction.START_SATISFACTION - percentage) / (Satisfaction.ExtraHappy.getMaxValue() - Satisfaction.START_SATISFACTION);
   return delta * bottom;
  }
  return (Satisfaction.START_SATISFACTION - percentage) / (float) Satisfaction.START_SATISFACTION * top;
 }

 public int medicalFacilitiesFee(int rank) {
  return config.medicalFacilitiesFee(rank);
 }

 public int medicalFacilitiesUpgradeCost(int level) {
  return config.medicalFacilitiesUpgrade(level);
 }

 public int trainingFacilitiesFee(int rank) {
  return config.trainingFacilitiesFee(rank);
 }

 public int trainingFacilitiesUpgradeCost(int level) {
  return config.facilityUpgradeFee(level);
 }

 public void applyMatchDayIncome(TeamMatchRound match, LeagueTeam roster, StandingsBase standings) {
  int earned = 0;
  // Null lineup slots are skipped, and the summed pay is recorded only when positive.
  for (Rider rider : match.getLineup(roster).getSlots()) {
   if (rider != null) earned += computeRiderPoints(rider, match, standings);
  }
  if (earned > 0) recordExpense(match.getEnvironment(), BudgetIncomeType.SalaryForCompetition, earned);
  // Reference comparison: only the first team pays preparation and collects media and audience
  // money, so the other side records rider pay alone.
  if (match.getFirstTeam() == roster) {
   recordExpense(match.getEnvironment(), BudgetIncomeType.PrepareMatch, prepareMatchCost(match));
   int income = tvRightsRevenue(match);
   if (income > 0) recordIncome(match.getEnvironment(), BudgetIncomeType.TvRights, income);
   income = radioRightsRevenue(match);
   if (income > 0) recordIncome(match.getEnvironment(), BudgetIncomeType.RadioRights, income);
   // Audience money is recorded even when it is zero, unlike TV and radio.
   recordIncome(match.getEnvironment(), BudgetIncomeType.Audience, audienceRevenue(match));
  }
 }

 public void applySeasonBonuses() {
  GameDate date = getCurrentEntity();
  RiderStatsEntry entry = league.getRound(date.getYear());
  int bonus = seasonPositionBonus(entry);
  recordIncome(date, BudgetIncomeType.BonusForSeniorSeasonPosition, bonus);
  // A null stage means no junior competition that year, so no junior bonus is recorded.
  JuniorLeagueTeam stage = league.getStage(date.getYear());
  if (stage != null) {
   bonus = seasonPositionBonus(stage);
   recordIncome(date, BudgetIncomeType.BonusForJuniorSeasonPosition, bonus);
  }
  // In 2021 the sponsor range does not depend on the league standing
  bonus = date.getYear() == 2021 ? sponsorDealRevenue(entry) : sponsorRevenue(entry);
  recordIncome(date, BudgetIncomeType.Sponsor, bonus);
 }

 public void applyPenalty(StandingEntry entry) {
  GameDate date = getCurrentEntity();
  if (!isOffSeason()) recordExpense(date, BudgetIncomeType.PenaltyFee, computeScore(entry));
 }

 public boolean isOffSeason() {
  int weeksInYear = getCurrentEntity().getWeekOfYear();
  // Week 5 and earlier, or week 40 and later, is off-season, so applyPenalty charges only in weeks
  // 6 to 39.
  return weeksInYear <= 5 || weeksInYear >= 40;
 }

 public void clearInbox() {
  ledger.resetBalance();
 }

 /**
  * Training fees are keyed by the rank level (1 to 5) and medical fees by the facility level (1 to
  * 3), matching DualCounter's caps; any other level gives a 0 fee that is still recorded.
  */
 public void applyFacilityFees(DualCounter facilities) {
  recordExpense(getCurrentEntity(), BudgetIncomeType.TrainingFacilitiesFee,
    trainingFacilitiesFee(facilities.getRankLevel()));
  recordExpense(getCurrentEntity(), BudgetIncomeType.MedicalFacilitiesFee,
    medicalFacilitiesFee(facilities.getFacilityLevel()));
 }

 public void applySigningFee(StandingEntry entry) {
  recordExpense(getCurrentEntity(), BudgetIncomeType.SigningContract, entry.getBonus());
 }

 public void applyMedicalUpgrade(int cost) {
  recordExpense(getCurrentEntity(), BudgetIncomeType.MedicalFacilitiesUpgrade, cost);
 }

 public void applyTrainingUpgrade(int cost) {
  recordExpense(getCurrentEntity(), BudgetIncomeType.TrainingFacilitiesUpgrade, cost);
 }

 public void applyMeetingSponsor(SquadBuilder quad) {
  recordIncome(getCurrentEntity(), BudgetIncomeType.MeetingWithSponsor, meetingRevenue(quad));
 }

 public void applySponsorPayout() {
  GameDate date = getCurrentEntity();
  RiderStatsEntry entry = league.getRound(date.getYear());
  int amount = sponsorPayoutRevenue(entry);
  recordIncome(date, BudgetIncomeType.Sponsor, amount);
 }

 public boolean isDeepInDebt() {
  // Below -200000 the team is deep in debt, which also makes isInDebt true.
  return getTotalIncome() < -200000L;
 }

 public boolean isInDebt() {
  return getTotalIncome() < 0L;
 }

 public StandingEntry offerContract(Rider rider, RiderStatsEntry stats) {
  // A plain offer uses this club's team and a satisfaction factor of 0.
  return createEntry(rider, league, stats, 0f);
 }

 public StandingEntry offerContractWithSatisfaction(Rider rider,
                                                     LeagueTeam team,
                                                     RiderStatsEntry stats,
                                                     SatisfactionTracker tracker) {
  // The tracker must hold a score for the rider, because getSatisfaction unboxes the stored value
  // and throws NullPointerException for an absent rider.
  return createEntry(rider, team, stats, satisfactionDelta(tracker.getSatisfaction(rider)));
 }
}

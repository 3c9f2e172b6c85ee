/*
 * Budget entry categories, spanning sponsorship, contracts, equipment, transport, rights, audience
 * and facility upgrades or fees.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum BudgetIncomeType {
  Sponsor, SigningContract, RenlenexChallengeSponsor,
  MeetingWithSponsor, EquipmentUpgrade, EquipmentBuy, EquipmentSell,
  SalaryForCompetition, PenaltyFee,
  ManagersSalary, ManagerUpgrade, TransportUpgrade, HomeTrackChange,
  TransportCost, TransportRepairCost,
  BonusForSeniorSeasonPosition, BonusForJuniorSeasonPosition,
  PrepareMatch,
  TvRights, RadioRights, Audience,
  TrainingFacilitiesUpgrade, TrainingFacilitiesFee,
  MedicalFacilitiesUpgrade, MedicalFacilitiesFee
}

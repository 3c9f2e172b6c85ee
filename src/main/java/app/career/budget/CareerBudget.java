/*
 * Turns career events into budget ledger entries. Each pay, charge or award method works out an
 * amount from the season price table, the team object and its arguments. It then records that
 * amount as typed income or expense through the inherited recordIncome or recordExpense, mostly
 * against getCurrentEntity(). Getters such as getRepairPayment and getPenaltyAmount expose the
 * same amounts the matching charge methods record. The sponsor meeting amount, the sponsorship
 * income and the three inherited value hooks pass through adjustForDifficulty. Competition pay
 * branches on the concrete round class, while awardEquipment adds cloned catalogue items to an
 * inventory instead of money.
 */
package app.career.budget;

import equipment.Component;
import equipment.UpgradeLevel;
import renlenex.rider.gear.Racer;
import app.league.LeagueTeam;
import app.match.squad.CountryChampionshipRound;
import app.match.squad.HelmetChampionshipRound;
import app.match.squad.TeamMatchRound;
import app.match.squad.WorldChampionshipRound;
import app.match.squad.WorldJuniorChampionshipRound;
import app.match.squad.WorldQualificationRound;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetLedger;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ModelFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class CareerBudget extends BudgetTracker {
    /**
     * Racer whose speed, suit and results drive the penalty, meeting, transport and competition
     * amounts; it is fixed at construction.
     */
    private final Racer team;
    /**
     * Source of the rates and tables behind most amounts here, built once by
     * ModelFactory.createSeasonModel() in the constructor.
     */
    private final PriceTable priceTable;

    public CareerBudget(BudgetLedger budgetLedger, Racer team, CareerProgress progress) {
        super(budgetLedger, progress);
        this.team = team;
        priceTable = ModelFactory.createSeasonModel();
    }

    /**
     * Uses the team's speed as the skill tier key. The tier's bonus and minimum amount go to
     * randomInRange, and the drawn value is then scaled by difficulty. For speed 0.8 the tier
     * gives minimum 500 and bonus 250.
     */
    private int getMeetingSponsorAmount() {
        float levelOfTeamSkill = team.getSpeed();
        int minAmount = priceTable.getMeetingAmount(levelOfTeamSkill);
        int result = randomInRange(priceTable.getMeetingBonus(levelOfTeamSkill), minAmount);
        return adjustForDifficulty(result);
    }

    public int getHomeTrackChangeCost() {
        return priceTable.getHomeTrackChangeCost();
    }

    public int getPenaltyAmount(Session currentMatch) {
        // Scales with both the round count and team speed and is truncated toward zero; for
        // example 10 rounds at speed 0.8 give 10 × 0.8 × 250 = 2000.
        return (int)(currentMatch.getRoundCount() * team.getSpeed() * 250.0F);
    }

    public int getRepairBaseCost(EquipmentRack equipmentRack) {
        // The rack index selects a repair tier: indexes 1 to 4 map to 30, 50, 100 and 200, and any
        // other index maps to the base 10.
        return priceTable.getRepairCost(equipmentRack.getIndex());
    }

    public int getRepairPayment(EquipmentRack equipmentRack) {
        // Pays half the upgrade cost of the rack's tier in proportion to value over limit. With
        // index 1 (upgrade 25000), limit 10 and value 4 this is 25000 / 2 / 10 × 4 = 5000,
        // computed in float and truncated.
        return (int)(priceTable.getUpgradeCost(equipmentRack.getIndex()) / 2.0F / equipmentRack.getLimit() * equipmentRack.getValue());
    }

    public int getUpgradeCost(EquipmentRack equipmentRack) {
        return priceTable.getUpgradeCost(equipmentRack.getIndex());
    }

    public int getManagerSalary(AttemptCounter attemptCounter) {
        // Salary is the country rate times getUsed(); a Poland target with 2 used gives 2 × 2500 =
        // 5000, and 0 used gives 0.
        return priceTable.getCountrySalary(attemptCounter.getTarget().getCountry(), attemptCounter.getUsed());
    }

    public int getManagerUpgradeCost(AttemptCounter attemptCounter) {
        // The cost counts one step past getUsed(), so it is (used + 1) × country rate; a Poland
        // target with 2 used costs 3 × 25000 = 75000.
        return priceTable.getCountryBonus(attemptCounter.getTarget().getCountry(), attemptCounter.getUsed());
    }

    /**
     * Returns whether a fee was recorded; the fee comes from the inherited computeScore for the
     * same standings entry.
     */
    public boolean penalizeIfNeeded(StandingEntry standings) {
        if (!isPenaltyExempt(standings)) {
            recordExpense(getCurrentEntity(), BudgetIncomeType.PenaltyFee, computeScore(standings));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order. Fewer wins than the current year means exempt, and a round beyond the
     * current year means not exempt. Otherwise exemption begins at week 40 of the year.
     */
    public boolean isPenaltyExempt(StandingEntry standings) {
        if (standings.getWins() < getCurrentEntity().getYear()) {
            return true;
        } else if (standings.getRound() > getCurrentEntity().getYear()) {
            return false;
        } else {
            return getCurrentEntity().getWeekOfYear() >= 40;
        }
    }

    public void buyEquipment(Component component, int count) {
        // The total is unit price times count, recorded as a single expense.
        recordExpense(getCurrentEntity(), BudgetIncomeType.EquipmentBuy, component.getPrice() * count);
    }

    public void upgradeEquipment(UpgradeLevel upgradeLevel) {
        recordExpense(getCurrentEntity(), BudgetIncomeType.EquipmentUpgrade, upgradeLevel.getCost());
    }

    public void upgradeManager(int value) {
        recordExpense(getCurrentEntity(), BudgetIncomeType.ManagerUpgrade, value);
    }

    public void chargePenalty(Session currentMatch) {
        // Uses getPenaltyAmount, so the amount shown before charging matches the amount recorded.
        int penalty = this.getPenaltyAmount(currentMatch);
        this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.PenaltyFee, penalty);
    }

    public void changeHomeTrack() {
        this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.HomeTrackChange, this.getHomeTrackChangeCost());
    }

    public void payRepairCost(EquipmentRack equipmentRack) {
        int repairPayment = this.getRepairPayment(equipmentRack);
        this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.TransportRepairCost, repairPayment);
    }

    public void payTransportUpgrade(EquipmentRack equipmentRack) {
        int upgradeCost = this.getUpgradeCost(equipmentRack);
        this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.TransportUpgrade, upgradeCost);
    }

    public void payManagerSalaries(AttemptRegistry attemptRegistry) {
        // Salaries of all counters are summed first, so the ledger gets one combined entry.
        int totalSalary = 0;

        for (AttemptCounter counter : attemptRegistry.getEntries()) {
            totalSalary += this.getManagerSalary(counter);
        }

        // An empty registry, or counters that all produce 0, leaves the total at 0, and then
        // nothing is recorded.
        if (totalSalary > 0) {
            this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.ManagersSalary, totalSalary);
        }
    }

    public void payTransportCost(int distance) {
        // The base cost is a rate per 100 units of distance.
        int repairCost = this.getRepairBaseCost(team.getSuit());
        // The suit's rack index picks the rate. For example, tier 2 (rate 50) over distance 250
        // costs 50 / 100 × 250 = 125, truncated toward zero.
        this.recordExpense(this.getCurrentEntity(), BudgetIncomeType.TransportCost, (int)((float)repairCost / 100.0F * (float)distance));
    }

    @Override
    protected int computeBaseValue(boolean enabled, boolean active, float factor, int count, float weight) {
        // Difficulty scaling is layered on the base class result; the two hooks below do the same.
        int value = super.computeBaseValue(enabled, active, factor, count, weight);
        return this.adjustForDifficulty(value);
    }

    @Override
    protected int computeLevelValue(boolean enabled, boolean active, float factor, int count, float weight) {
        int value = super.computeLevelValue(enabled, active, factor, count, weight);
        return this.adjustForDifficulty(value);
    }

    @Override
    protected int computePenaltyValue(boolean enabled, boolean active, float factor, int count, float weight) {
        // The count parameter is reused to hold the base result before it is scaled.
        count = super.computePenaltyValue(enabled, active, factor, count, weight);
        return this.adjustForDifficulty(count);
    }

    public void chargeMeetingSponsor() {
        // Each call draws a fresh amount, since getMeetingSponsorAmount goes through
        // randomInRange.
        this.recordIncome(this.getCurrentEntity(), BudgetIncomeType.MeetingWithSponsor, this.getMeetingSponsorAmount());
    }

    public void paySalaryForCompetition(Session session, StandingsBase standingsEntry) {
        // Stays 0 for any session type not matched below, and a result that is not positive is
        // never recorded.
        int salary = 0;
        // The instanceof checks run in this order, so a session matching several of these classes
        // is paid by the first match.
        if (session instanceof TeamMatchRound) {
            TeamMatchRound tmRound = (TeamMatchRound) session;
            // Team matches delegate to the inherited computeRiderPoints with the standings entry;
            // the other branches ignore standingsEntry.
            salary = computeRiderPoints(team, tmRound, standingsEntry);
        } else if (session instanceof CountryChampionshipRound) {
            CountryChampionshipRound countryRound = (CountryChampionshipRound) session;
            // isFinalPhase() is passed as the price table's home flag, so it selects the lower
            // home rates. Pay is points × base rate plus finishes × bonus rate. In a Final with
            // the flag set, 12 points and 4 finishes give 12 × 300 + 4 × 200 = 4400.
            boolean home = countryRound.isFinalPhase();
            RoundType roundType = countryRound.getRoundType();
            int points = session.sumPoints(team);
            int payRate = this.priceTable.getRoundPayBase(home, roundType);
            salary = points * payRate;
            int finishes = session.countFinishes(team);
            payRate = this.priceTable.getRoundBonusRate(home, roundType);
            salary += finishes * payRate;
        } else if (session instanceof WorldQualificationRound) {
            WorldQualificationRound worldQualRound = (WorldQualificationRound) session;
            int finishPlace = worldQualRound.getRank(team);
            // Pay depends only on finishing place and round type; place 1 in a Final gives 10000.
            salary = this.priceTable.getPositionPay(finishPlace, worldQualRound.getRoundType());
        } else if (session instanceof WorldChampionshipRound) {
            WorldChampionshipRound worldRound = (WorldChampionshipRound) session;
            int finishPlace = worldRound.getRank(team);
            // Round type is ignored here. Place 1 gives 48000, and places past the table's end get
            // its last entry, 4000.
            salary = this.priceTable.getPlacePay(finishPlace);
        } else if (session instanceof WorldJuniorChampionshipRound) {
            WorldJuniorChampionshipRound juniorRound = (WorldJuniorChampionshipRound) session;
            int finishPlace = juniorRound.getRank(team);
            // Uses the position bonus tables; for example, place 1 in a Semifinal gives 4700.
            salary = this.priceTable.getPositionBonus(finishPlace, juniorRound.getRoundType());
        } else if (session instanceof HelmetChampionshipRound) {
            HelmetChampionshipRound helmetRound = (HelmetChampionshipRound) session;
            HelmetChampionshipType helmetType = helmetRound.getChampionship().getChampionship().getHelmetType();
            RoundType roundType = helmetRound.getRoundType();
            int points = session.sumPoints(team);
            // Same points-plus-finishes formula as the country branch, using helmet rates. A
            // golden helmet Final with 10 points and 3 finishes gives 10 × 100 + 3 × 50 = 1150.
            int payRate = this.priceTable.getHelmetPay(helmetType, roundType);
            salary = points * payRate;
            int finishes = session.countFinishes(team);
            payRate = this.priceTable.getHelmetBonus(helmetType, roundType);
            salary += finishes * payRate;
        }

        if (salary > 0) {
            // Competition salary is booked to the session's environment rather than the current
            // entity the other methods use.
            recordIncome(session.getEnvironment(), BudgetIncomeType.SalaryForCompetition, salary);
        }
    }

    public void awardEquipment(Session session, EquipmentManager2 inventory, EquipmentManager equipmentManager) {
        // Position from the end of the helmet list: golden = last, silver = second to last, others = third to last.
        int helmetCode = 2;
        Component component;
        if (session instanceof HelmetChampionshipRound) {
            HelmetChampionshipRound helmetRound = (HelmetChampionshipRound) session;
            // Only first place in a Final earns a helmet; any other result awards nothing.
            if (helmetRound.getRoundType() == RoundType.Final && helmetRound.getRank(this.team) == 1) {
                HelmetChampionshipType helmetType = helmetRound.getChampionship().getChampionship().getHelmetType();
                if (helmetType == HelmetChampionshipType.GOLDEN_HELMET) {
                    helmetCode = 1;
                } else if (helmetType != HelmetChampionshipType.SILVER_HELMET) {
                    helmetCode = 3;
                }
                ArrayList<? extends Component> helmets = equipmentManager.getEquipmentByType(EquipmentComponentType.Helmet);
                // With five helmets, a golden win takes index 4 and another type takes index 2.
                // The bounds check skips the award when the list is shorter than helmetCode.
                int index = helmets.size() - helmetCode;
                if (index >= 0 && index < helmets.size()) {
                    component = helmets.get(index);
                    // The inventory receives the result of clone() rather than the catalogue entry
                    // itself.
                    inventory.equipComponent(component.clone());
                }
            }
        } else if (session instanceof CountryChampionshipRound) {
            CountryChampionshipRound countryRound = (CountryChampionshipRound) session;
            // Tires go only to the Final round of the final phase, and only to places 1 to 3.
            if (countryRound.isFinalPhase() && countryRound.getRoundType() == RoundType.Final) {
                int finishPlace = countryRound.getRank(this.team);
                if (finishPlace <= 3) {
                    ArrayList<Component> components = new ArrayList<>();
                    ArrayList<? extends Component> rearTires = equipmentManager.getEquipmentByType(EquipmentComponentType.RearTire);

                    // Each pass adds the last three rear tires, and a better place gets more
                    // passes: place 1 gets 3 passes (9 tires), place 2 gets 6 tires and place 3
                    // gets 3. The rear tire list must hold at least three items.
                    for(int i = 0; i < 4 - finishPlace; ++i) {
                        components.add(rearTires.get(rearTires.size() - 1));
                        components.add(rearTires.get(rearTires.size() - 2));
                        components.add(rearTires.get(rearTires.size() - 3));
                    }

                    if (finishPlace == 1) {
                        // The winner also gets one front tire, the last one in its list.
                        ArrayList<? extends Component> frontTires = equipmentManager.getEquipmentByType(EquipmentComponentType.FrontTire);
                        components.add(frontTires.get(frontTires.size() - 1));
                    }

                    // Each collected item is equipped as its own clone() result, including repeats
                    // of the same catalogue tire.
                    for (Component item : components) {
                        inventory.equipComponent(item.clone());
                    }
                }
            }
        }
    }

    public void sellEquipment(Component component) {
        // Sale income is the component's getRepairCost() value, not the getPrice() used when
        // buying.
        recordIncome(getCurrentEntity(), BudgetIncomeType.EquipmentSell, component.getRepairCost());
    }

    public void signContract(StandingEntry entry) {
        // Contract income is the entry's bonus, recorded without difficulty scaling.
        recordIncome(getCurrentEntity(), BudgetIncomeType.SigningContract, entry.getBonus());
    }

    public void receiveSponsorship() {
        // The fixed table amount of 50000 is scaled by difficulty before recording.
        int sponsorshipAmount = this.adjustForDifficulty(this.priceTable.getSponsorIncome());
        this.recordIncome(this.getCurrentEntity(), BudgetIncomeType.Sponsor, sponsorshipAmount);
    }

    public StandingEntry createContract(LeagueTeam leagueTeam, RiderStatsEntry entry, Random random, int factor) {
        // The last argument is a random float in [0, 0.1 × factor), since nextFloat() returns
        // values in [0, 1); factor 5 gives values just under 0.5 at most.
        return createEntry(team, leagueTeam, entry, random.nextFloat() * 0.1F * (float)factor);
    }
}

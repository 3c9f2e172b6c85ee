/*
 * Checks rule outcomes on a team career built through the menu steps of TeamCareerSteps, one fresh
 * career per test. The tests cover which lineups validation refuses and which of them the day view
 * flags, buying facility levels and their monthly fees, how training level scales rating gains,
 * how satisfaction moves and shapes offers, and which riders the AI transfer check may move. Tests
 * that advance days do so through the runner kept by newCareer, so a test must build its career
 * before playing.
 */
package app.league.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import app.career.finance.ClubFinances;
import app.career.finance.DualCounter;
import app.career.finance.SatisfactionTracker;
import app.league.LeagueTeam;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TeamCareerSteps;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetIncomeEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/**
 * The rules the team career's jobs rest on, on a new career the game builds (Gniezno, PL_D2, hard
 * finances): lineup validation, facility costs and effects, rider satisfaction, AI transfers.
 */
public class TeamCareerRulesTest extends PhoneTest {
    /**
     * Set by newCareer and used afterwards by TeamCareerSteps.play to advance the game one step at
     * a time.
     */
    private GameRunner runner;

    /**
     * Opens the main menu, keeps its runner in the field, and walks the team career steps to a new
     * career.
     */
    private TeamSeasonManager newCareer() {
        runner = TeamCareerSteps.mainMenu();
        return TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));
    }

    @Test
    public void lineupsNeedJuniorsOnTheReservePlacesAndOnlyTheRulesFixableOnesStopTheDay() {
        TeamSeasonManager career = newCareer();
        int year = career.getYear();
        SquadRules rules = career.getDivision(false).getRules();
        SquadBuilder lineup = career.getSatisfactionTracker().getPrimaryMatch();
        // The lineup the new career starts with must already pass validation.
        assertEquals(MatchSquadPreparedResult.OK, lineup.validateSquad(year));
        assertTrue(career.isHomeSquadValid());
        // Counts up from slot 1 to the first reserved slot, so the rules need at least one
        // reserved slot or this loop does not end.
        int reserve = 1;
        while (!rules.isReservedSlot(reserve))
            reserve++;
        // Keeps the last rider over the age limit who sits on a non-reserved slot, to be moved
        // onto a reserve place below.
        Rider senior = null;
        for (Rider rider : lineup.getRiders())
            if (rider != null && !rider.isWithin21Since(year) && !rules.isReservedSlot(lineup.getSlotOf(rider)))
                senior = rider;

        // A senior on a reserve place: refused, and a lineup the day view asks the player to fix.
        SquadBuilder wrong = lineup.copyWithRiders(career.getTeam().getRiders());
        // Swapping the two riders puts the senior on the reserve place and the junior on his old
        // slot.
        Rider junior = wrong.getRiderAt(reserve);
        wrong.placeRider(junior, wrong.getSlotOf(senior));
        wrong.placeRider(senior, reserve);
        assertEquals(MatchSquadPreparedResult.ReserveRiderIsNotJunior, wrong.validateSquad(year));
        // After the refused squad is set, the career's squad check reads false and the issue
        // counts as one the day view flags.
        career.setAwaySquad(wrong);
        assertFalse(career.isHomeSquadValid());
        assertTrue(career.hasFixableSquadIssues());

        // An empty reserve place: refused too, but not one of the lineups the day view stops for.
        SquadBuilder empty = lineup.copyWithRiders(career.getTeam().getRiders());
        // Every reserved slot is left empty while all others keep their riders.
        for (int slot = 1; slot <= empty.getSize(); slot++)
            if (rules.isReservedSlot(slot))
                empty.placeRider(null, slot);
        assertEquals(MatchSquadPreparedResult.NoPlayerOnReserve, empty.validateSquad(year));
        career.setAwaySquad(empty);
        assertFalse(career.isHomeSquadValid());
        assertFalse(career.hasFixableSquadIssues());

        // With the open places emptied, too few natives ride.
        SquadBuilder few = lineup.copyWithRiders(career.getTeam().getRiders());
        // Only the locked slots keep their riders, and with them there are too few native riders.
        for (int slot = 1; slot <= few.getSize(); slot++)
            if (!rules.isLockedSlot(slot))
                few.placeRider(null, slot);
        assertEquals(MatchSquadPreparedResult.NotEnoughNativePlayers, few.validateSquad(year));
    }

    @Test
    public void facilityUpgradesCostTheirLevelsPriceUpToTheTopLevelAndTheirFeesAreChargedMonthly() {
        TeamSeasonManager career = newCareer();
        DualCounter levels = career.getCounter();
        BudgetTracker money = career.getStatisticsRepository();
        // Both facilities start at level 1.
        assertEquals(1, levels.getRankLevel());
        assertEquals(1, levels.getFacilityLevel());
        // The training facility's current monthly fee, compared after each upgrade to check that
        // fees rise with the level.
        int previousFee = career.getAwayTarget();
        // The loop runs rankMax times, so its last pass starts at the top level: with a maximum of
        // 3, passes 1 and 2 raise to 2 and 3 and charge, pass 3 changes nothing.
        for (int level = 1; level <= levels.getRankMax(); level++) {
            long before = money.getTotalIncome();
            // The price is read before the upgrade, because the charge must equal the price quoted
            // at the current level.
            int cost = career.getAwayPlacement();
            career.updateAwayPlacement();
            if (level < levels.getRankMax()) {
                assertTrue(cost > 0);
                assertEquals(level + 1, levels.getRankLevel());
                assertEquals(before - cost, money.getTotalIncome());
                assertTrue(career.getAwayTarget() > previousFee);
                previousFee = career.getAwayTarget();
            } else {
                // At the top level nothing is raised and nothing charged.
                assertEquals(level, levels.getRankLevel());
                assertEquals(before, money.getTotalIncome());
            }
        }
        // Folds both cases into one check: below the top the level rises by one and the price is
        // charged, at the top the level stays and the balance is unchanged.
        for (int level = 1; level <= levels.getFacilityMax(); level++) {
            long before = money.getTotalIncome();
            int cost = career.getMatchPoints();
            career.updateMatchPlacement();
            assertEquals(Math.min(level + 1, levels.getFacilityMax()), levels.getFacilityLevel());
            assertEquals(level < levels.getFacilityMax() ? before - cost : before, money.getTotalIncome());
        }

        // On the first of the month both facilities' fees, at their levels, are charged.
        while (career.cloneEnvironment().getMonth() < 2)
            TeamCareerSteps.play(runner);
        // Math.abs makes the check indifferent to the sign the fee entries are booked with; if
        // several entries share a type, the last one wins.
        int training = 0, medical = 0;
        for (BudgetIncomeEntry entry : money.getIncomeEntries()) {
            if (entry.getType() == BudgetIncomeType.TrainingFacilitiesFee)
                training = Math.abs(entry.getAmount());
            if (entry.getType() == BudgetIncomeType.MedicalFacilitiesFee)
                medical = Math.abs(entry.getAmount());
        }
        // The fees charged must equal the fees quoted for the levels reached above.
        assertEquals(career.getAwayTarget(), training);
        assertEquals(career.getMatchTarget(), medical);
    }

    @Test
    public void trainingRaisesTheGainsOfTheClubsOwnJuniorsOnly() {
        TeamSeasonManager career = newCareer();
        int year = career.getYear();
        // Picks the club's own junior (the last one found) whose speed is below 0.9, then a junior
        // of another club under the same bound.
        Rider junior = null;
        for (Rider rider : career.getTeam().getRiders())
            if (rider.isWithin21Since(year) && rider.getSpeed() < 0.9f)
                junior = rider;
        Rider outsider = null;
        for (Rider rider : career.getTeams().getAllRiders())
            if (!career.getTeam().hasRider(rider) && rider.isWithin21Since(year) && rider.getSpeed() < 0.9f)
                outsider = rider;

        // Measured at training level 1, before the rank is raised.
        float lowTraining = gain(career, junior, 0.05f);
        // raiseRank is called until it returns false, leaving the training level at its top.
        while (career.getCounter().raiseRank()) {
        }
        float topTraining = gain(career, junior, 0.05f);
        assertTrue(topTraining > lowTraining);
        // At the top level a gain comes through whole, while at level 1 it is smaller.
        assertEquals(0.05f, topTraining, 1e-5f);
        // A loss is applied unchanged whatever the training level.
        assertEquals(-0.05f, gain(career, junior, -0.05f), 1e-5f);
        // A rider outside the club gets the raw change, since training scales only the club's own
        // juniors.
        assertEquals(0.05f, gain(career, outsider, 0.05f), 1e-5f);
    }

    /**
     * Returns how far one rating change moved the rider's speed; the rider keeps the change, so
     * each later call starts from the speed the earlier ones left.
     */
    private static float gain(TeamSeasonManager career, Rider rider, float change) {
        float before = rider.getSpeed();
        career.applyRatingDelta(rider, 0, change);
        return rider.getSpeed() - before;
    }

    @Test
    public void satisfactionDecidesTheOwnRidersAnswersAndMovesWithThem() {
        TeamSeasonManager career = newCareer();
        SatisfactionTracker mood = career.getSatisfactionTracker();
        // Every rider of a new career starts in the Happy band.
        ArrayList<Rider> riders = career.getTeam().getRiders();
        for (Rider rider : riders)
            assertEquals(Satisfaction.Happy, mood.getSatisfactionLevel(rider));
        Rider happy = riders.get(0), unhappy = riders.get(1);
        // Sets the second rider to 20, so his refusal below is checked as 20 - 5 = 15.
        mood.setSatisfaction(unhappy, 20);

        // With hard finances a rider's mood moves the club's offer from +50 % (furious) to -10 % (delighted).
        ClubFinances finances = career.getClubFinances();
        assertEquals(0.5f, finances.satisfactionDelta(0), 1e-6f);
        assertEquals(0f, finances.satisfactionDelta(Satisfaction.START_SATISFACTION), 1e-6f);
        assertEquals(-0.1f, finances.satisfactionDelta(100), 1e-6f);

        // In the transfer window both get better terms: the happy rider signs (+10), the unhappy one refuses (-5).
        TeamCareerSteps.play(runner);
        StandingEntry better = offerBetter(career, happy);
        offerBetter(career, unhappy);
        TeamCareerSteps.play(runner);
        assertEquals(Satisfaction.START_SATISFACTION + 10, mood.getSatisfaction(happy));
        assertEquals(15, mood.getSatisfaction(unhappy));
        // The signed contract carries the proposal's tenfold points.
        assertEquals(better.getPoints(), career.getContract(happy).getPoints());

        // Satisfaction stays within 0..100.
        mood.adjustSatisfaction(happy, 100);
        // Clamping: 15 - 100 = -85 ends at 0, and the happy rider pushed past 100 reads as
        // ExtraHappy.
        mood.adjustSatisfaction(unhappy, -100);
        assertEquals(Satisfaction.ExtraHappy, mood.getSatisfactionLevel(happy));
        assertEquals(0, mood.getSatisfaction(unhappy));
    }

    /** A proposal as ProposeContractScreen makes it: the club's offer with ten times the wage for a point. */
    private static StandingEntry offerBetter(TeamSeasonManager career, Rider rider) {
        // Every term of the club's offer is copied except points, which are multiplied by ten.
        StandingEntry offer = career.createContractOffer(rider);
        StandingEntry better = new StandingEntry(0, career.getTeam(), rider, offer.getRound(), offer.getWins(), offer.getPoints() * 10,
                offer.getPenalty(), offer.getBonus(), offer.getLaps(), offer.getTime(), false);
        // Adding it to the active schedule is what lets the next step answer it.
        career.getSeasonSchedule().addActive(better);
        return better;
    }

    @Test
    public void theAiMovesNoRiderIntoOrOutOfThePlayersClubNorOneItHasMadeAnOfferTo() {
        TeamSeasonManager career = newCareer();
        LeagueTeam ours = (LeagueTeam) career.getTeam();
        // The clubs of the player's division in the current year.
        LeagueTeam[] teams = career.getDivision(false).findMatch(career.getYear()).getTeams();
        // Between two other clubs the ordinary rules let some rider move.
        LeagueTeam from = null, to = null;
        Rider mover = null;
        // Scans pairs of clubs other than the player's and keeps the first rider the ordinary
        // check would let move, recording his source and target clubs.
        for (LeagueTeam a : teams)
            for (LeagueTeam b : teams)
                if (a != ours && b != ours && mover == null)
                    for (Rider rider : a.getRiders())
                        if (mover == null && career.canTransferRiderToTeam(a, b, rider)) {
                            from = a;
                            to = b;
                            mover = rider;
                        }
        assertTrue(mover != null);
        // No rider may be moved out of the player's club to any other club, nor into it from any
        // other club.
        for (LeagueTeam other : teams)
            if (other != ours) {
                for (Rider rider : ours.getRiders())
                    assertFalse(career.canTransferRiderToTeam(ours, other, rider));
                for (Rider rider : other.getRiders())
                    assertFalse(career.canTransferRiderToTeam(other, ours, rider));
            }
        // Once the player's club has offered him a contract, the rider is kept out of the AI's moves.
        assertNull(career.getSeasonSchedule().findActive(ours, mover));
        career.getSeasonSchedule().addActive(career.createContractOffer(mover));
        assertFalse(career.canTransferRiderToTeam(from, to, mover));
        assertFalse(career.isRiderEligible(mover, to.getRound(career.getYear()), to));
        // The rider is still found at his old club in the player's league.
        assertSame(from, career.findRiderTeamInCountry(mover, ours.getLeague()));
    }
}

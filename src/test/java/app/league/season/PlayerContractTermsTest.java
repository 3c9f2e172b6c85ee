/*
 * Builds a player career with CareerRig and takes one contract for the last round entry of the
 * Polish league, signed with that schedule's first team. It plays to week 11 to check the penalty
 * for breaking the contract. It then plays to week 40 to check that the contract is exempt and
 * that applying the season rule moves no money and leaves no completed transfer for the rider and
 * player.
 */
package app.league.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.career.budget.CareerBudget;
import app.league.League;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

/** The terms of breaking a player's contract, which the contracts job rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerContractTermsTest {

    /**
     * Breaking a contract of this season costs twice its signing fee, less a fortieth for every week
     * gone; from week 40 on it costs nothing.
     */
    @Test
    public void breakingAContractCostsLessEachWeekAndNothingFromWeek40() throws Exception {
        CareerRig rig = CareerRig.newPlayerCareer(CareerRig.files(), 24);
        SeasonSession career = (SeasonSession) rig.career;
        League poland = rig.leagues.findLeagueByCountry(Country.Poland);
        career.updateStandings(career.getSeasonResults().findEntry(poland));
        RiderStatsEntry lowest = poland.getLastRound();
        StandingEntry contract = career.getTransferStore().createItem(lowest, lowest.findMatch(2021).getTeams()[0]);
        career.removeTransfer(contract);
        CareerBudget budget = career.getSeasonStore();

        rig.playUntilWeek(11);
        int week = career.cloneEnvironment().getWeekOfYear();
        assertFalse(budget.isPenaltyExempt(contract));
        // The int cast truncates: with a bonus of 1000 at week 11 this is (int) (2000 * 29 / 40f)
        // = 1450, and at week 40 the factor reaches 0.
        int penalty = (int) (contract.getBonus() * 2 * ((40 - week) / 40f));
        assertEquals(penalty, budget.computeScore(contract));
        // The same contract and budget objects are read again, so exemption follows from the week
        // alone.
        rig.playUntilWeek(40);
        assertTrue(budget.isPenaltyExempt(contract));
        long balance = career.getStatisticsRepository().getTotalIncome();
        assertTrue(career.isContractValid(contract));
        // With the contract still valid and exempt, the rule is applied: the total income must
        // stay exactly as read just before.
        career.applySeasonRule(contract);
        assertEquals(balance, career.getStatisticsRepository().getTotalIncome());
        // Nothing is left recorded as a completed transfer between this rider and the player.
        assertNull(career.getTransferStore().getStorage().findCompleted(contract.getRider(), career.getPlayer()));
    }
}

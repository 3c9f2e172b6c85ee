/*
 * Each test builds a fresh player career through CareerRig, acts on the SeasonSession, and
 * compares the total income before and after. Three of the four then reopen the database to check
 * that the change was stored. Together they cover accepting a club offer, when offers arrive in
 * the next season, the manager's hire cost and monthly salary, and part upgrades up to the last
 * level.
 */
package app.league.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.career.budget.AttemptCounter;
import app.league.League;
import app.league.LeagueTeam;
import equipment.Component;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetIncomeEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

/** A player career (a 17-year-old from Borowiec, team 24) on the seed database. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCareerTest {

    @Test
    public void acceptedOfferMovesThePlayerToTheClubAndPaysTheSigningFee() throws Exception {
        CareerRig rig = CareerRig.newPlayerCareer(CareerRig.files(), 24);
        SeasonSession career = (SeasonSession) rig.career;
        League poland = rig.leagues.findLeagueByCountry(Country.Poland);
        // The lowest division of the Polish league; the first team of its 2021 match becomes the
        // club.
        RiderStatsEntry lowest = poland.getLastRound();
        LeagueTeam club = lowest.findMatch(2021).getTeams()[0];
        // a division's clubs make offers only once the player's manager reaches that division
        assertNull(career.getTransferStore().createItem(lowest, club));
        // Hiring the manager through updateStandings is what makes the same createItem call return
        // an offer.
        career.updateStandings(career.getSeasonResults().findEntry(poland));
        StandingEntry offer = career.getTransferStore().createItem(lowest, club);
        assertNotNull(offer);
        long balance = career.getStatisticsRepository().getTotalIncome();
        // removeTransfer accepts the offer here. The player joins the club, the offer is kept as
        // the completed transfer, and income grows by its bonus.
        career.removeTransfer(offer);
        assertTrue(club.hasRider(career.getPlayer()));
        assertSame(offer, career.getTransferStore().getStorage().findCompleted(club, career.getPlayer()));
        assertEquals(balance + offer.getBonus(), career.getStatisticsRepository().getTotalIncome());

        // After reopening, the club membership, the completed offer's bonus and the balance must
        // all come back.
        SeasonSession reopened = (SeasonSession) CareerRig.reopen(rig).career;
        // The reopened career holds new objects, so the club is looked up again by its team
        // number.
        LeagueTeam sameClub = (LeagueTeam) reopened.getSettings().getTeam(club.getTeamNumber());
        assertTrue(sameClub.hasRider(reopened.getPlayer()));
        assertEquals(offer.getBonus(), reopened.getTransferStore().getStorage().findCompleted(sameClub, reopened.getPlayer()).getBonus());
        assertEquals(balance + offer.getBonus(), reopened.getStatisticsRepository().getTotalIncome());
    }

    @Test
    public void clubOffersArriveOnTheSundayOfTheNextSeasonsThirdWeek() throws Exception {
        CareerRig rig = CareerRig.newPlayerCareer(CareerRig.files(), 24);
        SeasonSession career = (SeasonSession) rig.career;
        career.updateStandings(career.getSeasonResults().findEntry(rig.leagues.findLeagueByCountry(Country.Poland)));
        // Week 54 is never reached within a year, so this plays until the career pauses at the
        // year's end, and startNewSeason then begins the next one.
        rig.playUntilWeek(54);
        career.startNewSeason();
        // No offers after playing to week 3 but some by week 4 pins their arrival to the end of
        // the third week.
        rig.playUntilWeek(3);
        assertEquals(0, career.getTransferStore().getStorage().getActiveCount());
        rig.playUntilWeek(4);
        assertTrue(career.getTransferStore().getStorage().getActiveCount() > 0);
    }

    @Test
    public void hiredManagerIsChargedOnceThenPaidOnTheFirstOfEveryMonth() throws Exception {
        CareerRig rig = CareerRig.newPlayerCareer(CareerRig.files(), 24);
        SeasonSession career = (SeasonSession) rig.career;
        AttemptCounter manager = career.getSeasonResults().findEntry(rig.leagues.findLeagueByCountry(Country.Poland));
        long balance = career.getStatisticsRepository().getTotalIncome();
        // The hire cost is read before hiring, and updateStandings deducts exactly that amount at
        // once.
        int hire = career.getSeasonStore().getManagerUpgradeCost(manager);
        career.updateStandings(manager);
        assertEquals(balance - hire, career.getStatisticsRepository().getTotalIncome());
        int salary = career.getSeasonStore().getManagerSalary(manager);
        assertTrue(salary > 0);
        // Playing to week 7 passes both 1 January and 1 February, so two salaries are booked.
        rig.playUntilWeek(7);

        // read back from the career database
        ArrayList<String> booked = new ArrayList<>();
        for (BudgetIncomeEntry entry : CareerRig.reopen(rig).career.getStatisticsRepository().getIncomeEntries())
            if (entry.getType() == BudgetIncomeType.ManagerUpgrade || entry.getType() == BudgetIncomeType.ManagersSalary)
                booked.add(entry.getEntity() + " " + entry.getType() + " " + entry.getAmount());
        // Costs are booked as negative amounts: the hire and a salary on 1 January, then a salary
        // on 1 February, in that order.
        assertEquals(java.util.List.of("2021-01-01 ManagerUpgrade " + -hire, "2021-01-01 ManagersSalary " + -salary,
                "2021-02-01 ManagersSalary " + -salary), booked);
    }

    @Test
    public void upgradingAPartChargesTheNextLevelsCostUntilTheLastLevel() throws Exception {
        CareerRig rig = CareerRig.newPlayerCareer(CareerRig.files(), 24);
        SeasonSession career = (SeasonSession) rig.career;
        Component engine = career.getPlayer().getBike().getEngine();
        int level = engine.getLevel();
        // findNextUpgrade gives the next level's cost. canScheduleRace then performs the upgrade,
        // raising the level by one and deducting exactly that cost.
        int cost = engine.findNextUpgrade().getCost();
        long balance = career.getStatisticsRepository().getTotalIncome();
        assertTrue(career.canScheduleRace(engine));
        assertEquals(level + 1, engine.getLevel());
        assertEquals(balance - cost, career.getStatisticsRepository().getTotalIncome());
        // Upgrades until no next level remains, and each step must succeed.
        while (engine.findNextUpgrade() != null)
            assertTrue(career.canScheduleRace(engine));
        balance = career.getStatisticsRepository().getTotalIncome();
        // At the last level the call fails and leaves the income unchanged.
        assertFalse(career.canScheduleRace(engine));
        assertEquals(balance, career.getStatisticsRepository().getTotalIncome());

        SeasonSession reopened = (SeasonSession) CareerRig.reopen(rig).career;
        // The final level must survive reopening the database.
        assertEquals(engine.getLevel(), reopened.getPlayer().getBike().getEngine().getLevel());
    }
}

/*
 * Each test builds a team career with CareerRig from the seed files, plays it forward week by
 * week, then reads the outcome through the career, the leagues and the rider store. The checks are
 * that each division's regular season is a complete double round robin whose ranked table and
 * playoffs agree with the stored final places. They also check that the transfer window opens in
 * week 44 and ends an expired contract, that young riders improve while an injured one does not,
 * and that junior championship finals and the secondary series field hold after reopening. The
 * place helper reads a team's stored final place in a division.
 */
package app.league.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.career.league.schedule.WorldJuniorChampionship;
import app.league.League;
import app.league.LeagueTeam;
import app.match.squad.TeamMatchRound;
import app.match.squad.TournamentRound;
import pl.fennoria.speedwaychallenge21.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.PlayoffResolver;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.ScoreBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;

/** A team career (Leszno) on the seed database, played through its first season. */
@RunWith(RobolectricTestRunner.class)
public class TeamCareerSeasonTest {

    @Test
    public void leagueTableAndPlayoffsFixEveryTeamsFinalPlace() throws Exception {
        CareerRig rig = CareerRig.newTeamCareer(CareerRig.files(), 1);
        // Played through week 54, so every regular match asserted complete below has been played.
        rig.playUntilWeek(54);
        for (League league : rig.leagues.getLeagues())
            for (RiderStatsEntry division : league.getRounds()) {
                LeagueSchedule schedule = division.findMatch(2021);
                int teams = schedule.getTeamCount();
                // every team meets every other team once at home and once away
                for (LeagueTeam team : schedule.getTeams()) {
                    int home = 0, away = 0;
                    for (TeamMatchRound match : schedule.getRegularMatches()) {
                        assertTrue(match.isComplete());
                        if (match.getFirstTeam() == team) home++;
                        if (match.getTeamAt(1) == team) away++;
                    }
                    // With 8 teams, each team plays 7 home and 7 away matches.
                    assertEquals(division.getName(), teams - 1, home);
                    assertEquals(division.getName(), teams - 1, away);
                }
                List<ScoreBase> table = rig.career.getRoundData(2021, division, false).getRankedWithTieBreak();
                for (int i = 0; i < teams; i++) {
                    ScoreBase row = table.get(i);
                    // The three counters together must account for every one of the team's 2 *
                    // (teams - 1) matches.
                    assertEquals(2 * (teams - 1), row.getSecondCount() + row.getThirdCount() + row.getFourthCount());
                    // The ranked table is ordered by accumulated points, highest first.
                    if (i > 0) assertTrue(table.get(i - 1).getAccumulated() >= row.getAccumulated());
                    // Teams below the playoff places keep their table position as final place;
                    // with 4 playoff teams, the row at index 4 must be fifth.
                    if (i >= schedule.getPlayoffTeamCount()) assertEquals(i + 1, place(rig, division, row.getOwner()));
                }
                // Divisions without playoffs are done once their table is checked.
                if (!schedule.hasPlayoffs()) continue;
                // the top of the table plays off: the final decides places 1 and 2, the bronze 3 and 4
                HashSet<Team> playoffTeams = new HashSet<>();
                int place = 1;
                // place++ hands out 1 and 2 to the final's winner and runner-up, then 3 and 4 to
                // the bronze pair.
                for (PlayoffRoundType type : new PlayoffRoundType[] {PlayoffRoundType.Final, PlayoffRoundType.Bronze}) {
                    PlayoffResolver tie = new PlayoffResolver(rig.career.getDatabase());
                    tie.resolve(schedule, type, 1);
                    assertEquals(division.getName() + " " + type, place++, place(rig, division, tie.getWinner()));
                    assertEquals(division.getName() + " " + type, place++, place(rig, division, tie.getRunnerUp()));
                    playoffTeams.add(tie.getWinner());
                    playoffTeams.add(tie.getRunnerUp());
                }
                ArrayList<Team> top = new ArrayList<>();
                // The four playoff teams must be exactly the top four of the table, in any order.
                for (ScoreBase row : table.subList(0, 4)) top.add(row.getOwner());
                assertEquals(new HashSet<>(top), playoffTeams);
            }
    }

    @Test
    public void transferWindowOpensInWeek44AndItsLastSundayEndsExpiredContracts() throws Exception {
        CareerRig rig = CareerRig.newTeamCareer(CareerRig.files(), 1);
        TeamSeasonManager career = (TeamSeasonManager) rig.career;
        Team team = career.getTeam();
        // two riders the yearly retirements cannot touch (not over 40, not slow)
        ArrayList<Rider> settled = new ArrayList<>();
        // The riders are kept to those at most 40 years old with speed of at least 0.36, so that
        // the retirement draw does not remove them.
        for (Rider rider : team.getRiders())
            if (rider.getElapsed(2021) <= 40 && rider.getSpeed() >= 0.36f) settled.add(rider);
        Rider leaving = settled.get(0), staying = settled.get(1);
        // a contract that ran out last season, as a career carried over from 2020 would hold
        StandingEntry old = career.getContract(leaving);
        // A copy of the rider's contract dated 2020, so it has already run out when the season
        // begins.
        StandingEntry expired = new StandingEntry(0, team, leaving, 2020, 2020, old.getPoints(), old.getPenalty(),
                old.getBonus(), old.getLaps(), old.getTime(), false);
        career.getSeasonSchedule().addActive(expired);
        // It replaces the rider's current contract entry, so the expired one is the one he holds.
        career.getSeasonSchedule().replaceEntry(expired);
        rig.playUntilWeek(43);
        // The window is closed in week 43, open in week 44, and closed again by week 47.
        assertFalse(career.canRenewSeason());
        rig.playUntilWeek(44);
        assertTrue(career.canRenewSeason());
        rig.playUntilWeek(47);
        GameDate opening = new GameDate(2021, 44, WeekDay.Monday);
        boolean news = false;
        // Looks for a message dated Monday of week 44 whose description starts with the window's
        // key.
        for (Exam message : rig.inbox.getExamsByType(2021))
            news |= message.getConfig().equals(opening) && message.getDescription().startsWith("TransferWindowTime");
        assertTrue(news);
        // The window's processing removed the rider with the expired contract and his contract,
        // and kept the other.
        assertFalse(team.hasRider(leaving));
        assertNull(career.getContract(leaving));
        assertTrue(team.hasRider(staying));
        assertNotNull(career.getContract(staying));
        assertFalse(career.canRenewSeason());
    }

    @Test
    public void injuredRidersStopImprovingAndHealthyYoungRidersImproveAndAreNotRetired() throws Exception {
        CareerRig rig = CareerRig.newTeamCareer(CareerRig.files(), 1);
        ArrayList<Rider> young = new ArrayList<>();
        // Keeps riders under 21 whose current speed is below 0.8 and speed below 0.99.
        for (Rider rider : rig.riders.getAllRiders())
            if (rider.getElapsed(2021) < 21 && rider.getCurrentSpeed() < 0.8f && rider.getSpeed() < 0.99f)
                young.add(rider);
        assertTrue(young.size() > 10);
        // The first young rider is taken out of the list, so he is checked only as the injured
        // one.
        Rider injured = young.remove(0);
        GameDate today = rig.career.cloneEnvironment(), healed = today.clone();
        // A 400-day injury lasts beyond the four weeks played.
        healed.addDays(400);
        rig.riders.setContract(injured, new Injury(InjuryType.BrokenLeg, today, healed));
        float injuredBefore = injured.getSpeed();
        float[] before = new float[young.size()];
        for (int i = 0; i < before.length; i++) before[i] = young.get(i).getSpeed();
        // past the Monday of week 3, when the year's retirements are drawn
        rig.playUntilWeek(4);
        // The injured rider must not have gained speed.
        assertTrue(injured.getSpeed() <= injuredBefore);
        for (int i = 0; i < before.length; i++) {
            // Each healthy young rider is still in the rider store and faster than before.
            assertTrue(rig.riders.getAllRiders().contains(young.get(i)));
            assertTrue(young.get(i).getSpeed() > before[i]);
        }
    }

    @Test
    public void tournamentFinalsTakeTheSemifinalLeadersAndTheStagesAreReadBackOnReopening() throws Exception {
        CareerRig rig = CareerRig.newTeamCareer(CareerRig.files(), 1);
        rig.playUntilWeek(35);
        // junior world championship: two semifinals (weeks 21, 22), the final in week 34
        WorldJuniorChampionship juniors = (WorldJuniorChampionship) rig.career.getPlayoffs();
        PlayoffStage stage = (PlayoffStage) juniors.getSeries().findStage(2021);
        ArrayList<TournamentRound> semifinals = stage.getRoundsByType(RoundType.Semifinal);
        TournamentRound fin = stage.getRoundsByType(RoundType.Final).get(0);
        ArrayList<Rider> field = fin.getRanking();
        // With a final field of 16, the top 8 of each semifinal make up the final.
        int half = field.size() / 2;
        HashSet<Rider> leaders = new HashSet<>(semifinals.get(0).getTopRanking(half));
        leaders.addAll(semifinals.get(1).getTopRanking(half));
        assertEquals(leaders, new HashSet<>(field));
        for (Rider rider : field)
            if (fin.getRank(rider) <= half) assertEquals(fin.getRank(rider), juniors.getPlacePoints(2021, rider.getNumber()));
        // the grand prix challenge field, drawn four weeks before its first round, comes back from the database
        Rider[] challenge = rig.career.getLeagues().getSecondarySeries().findStage(2021).getTeams();
        // The reopened career reads the field back from the database written by the first one.
        CareerRig reopened = CareerRig.reopen(rig);
        Rider[] again = reopened.career.getLeagues().getSecondarySeries().findStage(2021).getTeams();
        assertEquals(challenge.length, again.length);
        for (int i = 0; i < challenge.length; i++)
            assertEquals(challenge[i] == null ? -1 : challenge[i].getNumber(), again[i] == null ? -1 : again[i].getNumber());
    }

    /**
     * The final place stored for the team in its division for 2021.
     */
    private static int place(CareerRig rig, RiderStatsEntry division, Team team) {
        return rig.leagues.getDivisionRank(2021, division.getNumber(), team.getTeamNumber());
    }
}

/*
 * Runs one round of the individual world championship: regular heats 1 to 20, semifinals 21 and
 * 22, and final 23. Closing heat 20 seeds both semifinals from the sorted riders, and closing heat
 * 22 seeds the final from the top two of each semifinal. The knockout heats are kept out of the
 * base class's result and advance handling. rebuildRanks then places final finishers first,
 * semifinal losers 5 to 8, and everyone else by standing. finishPositions stays aligned with
 * riders through resetPositions, which initRiders calls.
 */
package app.match.squad;

import java.util.ArrayList;
import java.util.Random;

import app.league.RiderPool;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.Standings;

/**
 * Indywidualne Mistrzostwa Świata
 */
public class WorldChampionshipRound extends TournamentRound2 {
    private final Country hostCountry;
    /**
     * One entry per rider, index-aligned with riders. It stays null until initRiders,
     * resetPositions or rebuildRanks runs, so setPosition and getPosition need one of those first.
     */
    private int[] finishPositions;
    private final int roundNumber;

    public WorldChampionshipRound(TrackInfo track, GameDate date, Standings tournament, Country hostCountry, int roundNumber) {
        super(tournament.getSeries().getContext(), track, date, tournament);
        this.roundNumber = roundNumber;
        this.hostCountry = hostCountry;
    }

    // Shuffles all riders except the reserves
    private void shuffleTeams() {
        int n = riders.length - recentRiders.length;
        for (int i = 0; i < n; ++i) {
            int randomPos = (int)(Math.random() * (n - i)) + i;
            Rider swap = riders[randomPos];
            riders[randomPos] = riders[i];
            riders[i] = swap;
        }
    }

    /**
     * Lane 0 gets the winner of semifinal 1 and lane 1 the winner of semifinal 2. Lanes 2 and 3
     * get the runners-up in the same order, and any further lanes stay empty. Each semifinal needs
     * at least two finishers. The heat is stored at index 22, as heat id minus one.
     */
    private void buildFinal() {
        Round finalRound = getPhase().getRound(23);
        Heat semi1 = getHeat(21);
        Heat semi2 = getHeat(22);
        ArrayList<RaceRider> positions = new ArrayList<>();

        for (int i = 0; i < finalRound.getLaneCount(); ++i) {
            Lane lane = finalRound.getLane(i);
            Rider rider = null;

            if (i == 0) {
                RaceRider r = semi1.getFinishers().get(0);
                rider = r.getRider();
            } else if (i == 1) {
                RaceRider r = semi2.getFinishers().get(0);
                rider = r.getRider();
            } else if (i == 2) {
                RaceRider r = semi1.getFinishers().get(1);
                rider = r.getRider();
            } else if (i == 3) {
                RaceRider r = semi2.getFinishers().get(1);
                rider = r.getRider();
            }

            if (rider != null) {
                RaceRider raceRider = createResult(rider, lane.getColor(), i + 1);
                positions.add(raceRider);
            }
        }

        Heat finalHeat = new Heat(23, this);
        finalHeat.setRiders(positions);
        heats[22] = finalHeat;
    }

    private void buildSemifinal(ArrayList<Rider> allRiders, Phase stage, int id) {
        Round round = stage.getRound(id);
        ArrayList<RaceRider> positions = new ArrayList<>();

        for (int i = 0; i < round.getLaneCount(); ++i) {
            Lane lane = round.getLane(i);
            // Lane indices are 1-based positions in the filtered standings, so a lane with index 1
            // takes the top remaining rider.
            int riderId = lane.getIndex() - 1;
            Rider rider = allRiders.get(riderId);
            if (rider != null) {
                RaceRider raceRider = createResult(rider, lane.getColor(), i + 1);
                positions.add(raceRider);
            }
        }

        Heat heat = new Heat(id, this);
        heat.setRiders(positions);
        heats[id - 1] = heat;
    }

    private void buildSemifinals() {
        ArrayList<Rider> allRiders = getSortedRiders();
        // Riders returned by RiderPool.filterRidersFor are dropped before seeding, so lane indices
        // count only the remaining riders.
        allRiders.removeAll(RiderPool.filterRidersFor(allRiders, environment));

        Phase semifinals = getPhase();

        buildSemifinal(allRiders, semifinals, 21);
        buildSemifinal(allRiders, semifinals, 22);
    }

    @Override
    public boolean isCompleted() {
        return this.roundNumber == stage.getRoundCount();
    }

    /**
     * Fills lanes in order from competitors, one entry per lane, so the array needs at least as
     * many entries as the round has lanes. A rider replaces whatever sits at that lane's letter
     * code. A null entry clears the lane if it was taken.
     */
    public void assignTeams(int id, Rider[] competitors) {
        Round round = getPhase().getRound(id);
        int n = round.getLaneCount();
        Heat heat = getHeat(id);
        int riderId = 0;

        for (int laneId = 0; laneId < n; ++laneId) {
            Lane lane = round.getLane(laneId);
            Rider rider = competitors[riderId];
            ++riderId;

            RaceRider raceRider = heat.findRiderByNumber(lane.getLetterCode());
            if (rider != null) {
                heat.addOrReplaceRider(createResult(rider, lane.getColor(), lane.getLetterCode()));
            } else if (raceRider != null) {
                heat.removeRiderByNumber(lane.getLetterCode());
            }
        }
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("IWC_Short") + " - " + translator.translate("Round") + " " + roundNumber + " - " + getDistribution().getTitle();
    }

    public void resetPositions() {
        finishPositions = new int[riders.length];
    }

    /**
     * True only while the current heat is 21, 22 or 23 and has no results ready yet.
     */
    public boolean isKnockoutMatch() {
        Heat heat = currentHeat();
        if (heat == null)
            return false;

        if (heat.isResultsReady())
            return false;

        return heat.getHeatNumber() == 21 || heat.getHeatNumber() == 22 ||
                heat.getHeatNumber() == 23;
    }

    public Country getCountry() {
        return hostCountry;
    }

    /**
     * Matches by reference, not equals, and returns -1 for a rider not in riders. After
     * rebuildRanks the value is the rider's summed points.
     */
    public int getPosition(Rider rider) {
        for (int i = 0; i < riders.length; ++i) {
            Rider item = riders[i];
            if (item == rider) {
                return finishPositions[i];
            }
        }

        return -1;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public void setPosition(Rider rider, int position) {
        int index = indexOfRider2(rider);
        if (index != -1) {
            finishPositions[index] = position;
        }
    }

    /**
     * The number of the next heat decides the seeding: after heat 20 the semifinals are built,
     * after heat 22 the final. closeHeat applies the same rule.
     */
    @Override
    protected void endHeat(Heat heat) {
        super.endHeat(heat);

        int id = heat.getHeatNumber() + 1;
        if (id == 21) {
            buildSemifinals();
        } else if (id == 23) {
            buildFinal();
        }
    }

    @Override
    public void rankRiders(ArrayList<Rider> riders) {
        // The reshuffle runs after the base ranking, so the non-reserve order it leaves is random.
        super.rankRiders(riders);
        shuffleTeams();
    }

    @Override
    protected int randomRating(Random random) {
        int crowd;
        crowd = getDistribution().randomSpectators(random, 0.9f, 1.f);
        return crowd;
    }

    @Override
    public void initRiders(int count) {
        super.initRiders(count);
        resetPositions();
    }

    @Override
    public void closeHeat(int id) {
        super.closeHeat(id);

        int nextId = id + 1;
        if (nextId == 21) {
            buildSemifinals();
        } else if (nextId == 23) {
            buildFinal();
        }
    }

    @Override
    public ArrayList<Rider> getStandings() {
        ArrayList<Rider> results = new ArrayList<>();
        Rider[] sourceRiders = stage.getTeams();

        for (Rider r : sourceRiders) {
            results.add(r);
        }

        return results;
    }

    @Override
    public void onHeatResultAdded(Heat heat, RaceRider rider) {
        if (heat.getHeatNumber() < 21) {
            super.onHeatResultAdded(heat, rider);
        }
    }

    @Override
    public String getHeatName(Translator translator, int id) {
        String name;
        switch (id) {
            case 21:
                name = translator.translate("Semifinal") + " 1";
                break;
            case 22:
                name = translator.translate("Semifinal") + " 2";
                break;
            case 23:
                name = translator.translate("Final");
                break;
            default:
                name = translator.translate("Heat") + " " + id;
        }
        return name;
    }

    @Override
    public void onHeatResultRemoved(Heat heat, RaceRider rider) {
        if (heat.getHeatNumber() < 21) {
            super.onHeatResultRemoved(heat, rider);
        }
    }

    @Override
    protected void onHeatAdvanced(Heat heat) {
        if (heat.getHeatNumber() < 21) {
            super.onHeatAdvanced(heat);
        }
    }

    @Override
    protected void rebuildRanks() {
        final int MIN_RIDERS = 8;
        ArrayList<Rider> finalStandings = getSortedRiders();
        ranks = new int[riders.length];
        resetPositions();

        for (int index = 0; index < ranks.length; ++index) {
            Rider rider = riders[index];
            int position = sumPoints(rider);
            finishPositions[index] = position;
            int place = finalStandings.indexOf(rider) + 1;
            if (place == 0) {
                ranks[index] = riders.length;
            } else if (place > MIN_RIDERS) {
                ranks[index] = place;
            }
        }

        ArrayList<RaceRider> finalPositions = getHeat(23).getFinishers();
        for (int i = 1; i <= finalPositions.size(); ++i) {
            int index = indexOfRider2(finalPositions.get(i - 1).getRider());
            ranks[index] = i;
        }

        ArrayList<RaceRider> seminfinalists1 = getHeat(21).getFinishers();
        ArrayList<RaceRider> seminfinalists2 = getHeat(22).getFinishers();
        ArrayList<Rider> losers = sortRiders(new Rider[] { seminfinalists1.get(2).getRider(),
                                                           seminfinalists1.get(3).getRider(),
                                                           seminfinalists2.get(2).getRider(),
                                                           seminfinalists2.get(3).getRider() });
        for (int i = 0; i < losers.size(); ++i) {
            int index = indexOfRider2(losers.get(i));
            ranks[index] = 5 + i;
        }
    }

    @Override
    public int getRoundCount() {
        return 107;
    }
}

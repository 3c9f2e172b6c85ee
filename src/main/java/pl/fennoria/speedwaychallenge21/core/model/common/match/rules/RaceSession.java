/*
 * Live state of one heat: each RaceRider of the Heat is wrapped in a SteerableRider. The session
 * tracks distance, the leaders sharing the furthest segment, a race state, and placements set by
 * hand and keyed by place number. Placements feed records, points and rider lookups, and
 * setRaceState marks the heat's results ready once the race is over. reset must run before any
 * leader method, because it alone creates the leaders list.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.match.rules;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Lineup;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

/**
 * Przebieg sesji żużlowej na żywo.
 */
public class RaceSession {

    private float distance;

    /**
     * Riders tied on the furthest segment seen; only index 0 counts as the leader.
     */
    private ArrayList<SteerableRider> leaders;

    /**
     * Kept in insertion order, not place order; each entry's getLaps value is its place number.
     */
    private ArrayList<Lineup> placements;

    private ArrayList<SteerableRider> riders;

    private Heat race;

    private RaceRules rules;

    private RaceState raceState;

    private TrackRecord record;

    public RaceSession(RaceRules rules, Heat race, float cloudiness, float rainfall) {
        this.rules = rules;
        this.race = race;
        raceState = RaceState.NotSet;
        placements = new ArrayList<>();
        buildRiders();
    }

    private void buildRiders() {
        riders = new ArrayList<>();
        for (RaceRider rider : race.getRiders()) {
            riders.add(new SteerableRider(this, rider));
        }
    }

    /**
     * Linear search for the entry whose getLaps equals the place; returns null if there is none.
     */
    private Lineup findPlacement(int place) {
        for (Lineup lineup : placements) {
            if (lineup.getLaps() == place) {
                return lineup;
            }
        }
        return null;
    }

    private SteerableRider findLeader() {
        if (leaders.size() > 0) {
            return leaders.get(0);
        }
        return null;
    }

    /**
     * Zmiana stanu wyścigu.
     */
    public void setRaceState(RaceState raceState) {
        // A Stopped request becomes Over if any rider is in a Finish1 to Finish4 state. Only an
        // Over state, whether set directly or converted, marks the heat's results ready, which
        // RaceRules.advance checks.
        this.raceState = raceState;
        if (raceState == RaceState.Stopped) {
            for (SteerableRider slot : riders) {
                RiderState riderState = slot.getRiderStatus().getState();
                if (riderState == RiderState.Finish1 || riderState == RiderState.Finish2 ||
                    riderState == RiderState.Finish3 || riderState == RiderState.Finish4) {
                    this.raceState = RaceState.Over;
                    break;
                }
            }
        }

        if (this.raceState == RaceState.Over) {
            race.markResultsReady();
        }
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setRecord(TrackRecord record) {
        this.record = record;
    }

    public void addDistance(float delta) {
        // Scaled by 1.3 like RaceRules.addTime, so a delta of 2 adds 2.6.
        this.distance += delta * 1.3F;
    }

    /**
     * Zarządzanie listą liderów.
     */
    public void updateLeaders(SteerableRider rider) {
        // A rider on a further segment, or the current first leader itself, restarts the list; a
        // different rider on the same segment is appended, and a rider behind is ignored. Example:
        // [A at 5] plus B at 5 gives [A, B], then C at 6 gives [C], then B at 4 leaves [C].
        if (leaders.size() > 0) {
            SteerableRider other = leaders.get(0);
            if (rider.getSegmentIndex() <= other.getSegmentIndex() && other != rider) {
                if (other.getSegmentIndex() == rider.getSegmentIndex()) {
                    leaders.add(rider);
                }
            } else {
                leaders.clear();
                leaders.add(rider);
            }
        } else {
            leaders.add(rider);
        }
    }

    /**
     * Zawodnik zajmujący wskazane miejsce.
     */
    public SteerableRider getRiderAtPlace(int index) {
        Lineup place = findPlacement(index);
        return place != null ? place.getTrack() : null;
    }

    public TrackRecord findBestRecord() {
        TrackRecord best = null;
        for (Lineup placement : placements) {
            SteerableRider rider = placement.getTrack();
            if (rider.getRuntimeState() == RuntimeRiderState.Finish) {
                // The status distance is scaled by 1000 and truncated to an int held as
                // milliseconds, so 61.2345 gives 61234; zero or negative results are skipped.
                int timeInMS = (int) (rider.getRiderStatus().getDistance() * 1000);
                if (timeInMS > 0) {
                    int mapId = race.getReferee().getDistribution().getTrackId();
                    TrackRecord potential = new TrackRecord(rules.getRecordType(), mapId, rider.getRiderStatus().getRider(), timeInMS);
                    // Only a strictly smaller time wins, so on a tie the earlier placement's
                    // record stays.
                    if (best == null || potential.getFinishTimeInMS() < best.getFinishTimeInMS()) {
                        best = potential;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Obliczanie punktów.
     */
    public int calculatePoints() {
        int points = 0;
        // Points are scored only when there is exactly one placement and its rider holds a Finish1
        // to Finish3 state; otherwise the result is 0.
        if (placements.size() == 1) {

            SteerableRider first = getFirstRider();
            RiderState firstState = first.getRiderStatus().getState();
            if (firstState == RiderState.Finish1 || firstState == RiderState.Finish2 || firstState == RiderState.Finish3) {

                for (SteerableRider slot : riders) {
                    RaceRider rider = slot.getRiderStatus();
                    // Each rider for which firstState.isFinishAfter of its state holds adds 200
                    // per unit by which its target speed exceeds the placed rider's, truncated, so
                    // a gap of 0.34 adds 68.
                    if (firstState.isFinishAfter(rider.getState())) {

                        float gap = rider.getTargetSpeed() - first.getRiderStatus().getTargetSpeed();
                        if (gap > 0) {
                            points += (int) (gap * 200);
                        }
                    }
                }

                // A finish place of 2 adds 10, so one qualifying rider with a 0.34 gap gives 78 in
                // total.
                points += first.getRiderStatus().getFinishPlace() * 5;
            }
        }
        return points;
    }

    public int getPlacementCount() {
        return placements.size();
    }

    public int getPlacementOf(RaceRider rider) {
        for (Lineup lineup : placements) {
            if (lineup.getTrack().getRiderStatus() == rider) {
                // Returns the place number, or -1 when the rider, matched by identity, has no
                // placement.
                return lineup.getLaps();
            }
        }
        return -1;
    }

    public int getLeaderPosition() {
        // Segment index of the first leader, or 0 when there are no leaders.
        SteerableRider leader = findLeader();
        if (leader != null) {
            return leader.getSegmentIndex();
        }
        return 0;
    }

    public SteerableRider getFirstRider() {
        // Returns the earliest-added placement, whatever its place number.
        if (placements.size() > 0) {
            return placements.get(0).getTrack();
        }
        return null;
    }

    public Heat getRace() {
        return race;
    }

    public RaceState getRaceState() {
        return raceState;
    }

    public float getDistance() {
        return distance;
    }

    public ArrayList<SteerableRider> getLeaders() {
        return leaders;
    }

    public RaceRules getRules() {
        return rules;
    }

    public SteerableRider getRider(int index) {
        return riders.get(index);
    }

    public ArrayList<SteerableRider> getRiders() {
        return riders;
    }

    public int getRiderCount() {
        return riders.size();
    }

    public TrackRecord getRecord() {
        return record;
    }

    public boolean isLeader(SteerableRider rider) {
        return rider != null && rider == findLeader();
    }

    public boolean isPlaced(RaceRider rider) {
        if (rider != null) {
            for (Lineup lineup : placements) {
                if (lineup.getTrack().getRiderStatus() == rider) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reset() {
        distance = 0;
        raceState = RaceState.NotSet;
        leaders = new ArrayList<>();
        for (SteerableRider slot : riders) {
            RaceRider rider = slot.getRiderStatus();
            // Only riders still ReadyForStart are checked. An off-track rider becomes
            // ExcludedDidNotStart; otherwise a grip curve that is not dry, or a rider not under
            // player control, gives ExcludedFor2Minutes.
            if (rider != null && rider.getState() == RiderState.ReadyForStart) {
                if (rider.isOffTrack()) {
                    rider.setState(RiderState.ExcludedDidNotStart);
                } else if (!rider.getRider().getGripCurve().isDry() || !rider.getRider().isPlayerControlled()) {
                    rider.setState(RiderState.ExcludedFor2Minutes);
                }
            }
        }
    }

    public void refreshRiders() {
        // A changed rider count rebuilds every wrapper. Otherwise only wrappers whose RaceRider
        // changed by identity are replaced, so unchanged riders keep their SteerableRider and its
        // state.
        if (race.getRiderCount() != riders.size()) {
            buildRiders();
        } else {

            ArrayList<RaceRider> sources = race.getRiders();
            for (int i = 0; i < riders.size(); ++i) {
                RaceRider source = sources.get(i);
                if (riders.get(i).getRiderStatus() != source) {
                    riders.set(i, new SteerableRider(this, source));
                }
            }
        }
    }

    /**
     * Ręczna konfiguracja końcówki wyścigu.
     */
    public void clearPlacements() {
        placements.clear();
    }

    public void removePlacement(int index) {
        Lineup place = findPlacement(index);
        if (place != null) {
            placements.remove(place);
        }
    }

    public void setPlacement(Rider rider, int index) {
        // Takes the first wrapper whose Rider is this exact object and puts it at the place,
        // either replacing the occupant or adding an entry. An unknown rider changes nothing, and
        // a null rider clears the place.
        if (rider != null) {

            SteerableRider found = null;
            for (SteerableRider slot : riders) {
                if (slot.getRiderStatus().getRider() == rider) {
                    found = slot;
                    break;
                }
            }

            if (found != null) {
                Lineup place = findPlacement(index);
                if (place != null) {
                    place.setTrack(found);
                } else {
                    placements.add(new Lineup(found, index));
                }
            }
        } else {
            Lineup place = findPlacement(index);
            if (place != null) {
                placements.remove(place);
            }
        }
    }
}

/*
 * Ranks the riders of an individual session and fills empty places with substitutes from a pool.
 * The rules' position and window pick the pool: the riders in the array slots just before that
 * position. When a heat result is added, the pool rider with the fewest entries who is under the
 * limit and not in that heat is recorded through recordPenalty. When a result is removed, or a
 * rider is off track after a heat advances, the later heats holding that rider get pool riders in
 * rotation. Standings order riders by points with tie-breaks, and the ranks array caches each
 * rider's 1-based place.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public abstract class RaceRanking extends Session {
    /**
     * Parallel to riders: ranks[i] is the place of riders[i]. It is filled with last place by
     * initRiders and recomputed by rebuildRanks.
     */
    protected int[] ranks;
    /**
     * Removed riders leave a null slot here instead of shrinking the array, and every reader skips
     * nulls.
     */
    protected Rider[] recentRiders;
    protected IndividualRace rules;

    /**
     * Sums getFinishPlace for both riders over the ready heats they rode together and returns the
     * one with the larger sum. It returns null on a tie or when they shared no heat; e.g. 3+2
     * against 1+4 gives null.
     */
    private Rider pickStronger(Rider rider1, Rider rider2) {
        int p1 = 0;
        int p2 = 0;
        for (Heat hh: heats) {
            if (hh.isResultsReady()) {
                RaceRider rh1 = hh.findRiderByEntry(rider1);
                RaceRider rh2 = hh.findRiderByEntry(rider2);
                if (rh1 != null && rh2 != null) {
                    p1 = p1 + rh1.getFinishPlace();
                    p2 = p2 + rh2.getFinishPlace();
                }
            }
        }
        if (p1 > p2) { return rider1; }
        if (p1 < p2) { return rider2; }
        return null;
    }

    private void refreshRecent() {
        ArrayList<Rider> list = new ArrayList<>();
        // Takes the slots from position-window up to position-1, e.g. position 16 and window 4
        // give slots 12 to 15. Slots past the end of riders and null slots are skipped.
        for (int i=rules.getPosition()-rules.getWindow(); i < rules.getPosition(); i++) {
            if (riders.length > i && riders[i] != null) {
                list.add(riders[i]);
            }
        }
        recentRiders = list.toArray(new Rider[0]);
    }

    /**
     * Counts the ready heats in which the rider finished in the given state.
     */
    private int countInState(Rider rider, RiderState riderState) {
        int rc = 0;
        for (Heat hh: heats) {
            if (hh.isResultsReady()) {
                RaceRider rh = hh.findRiderByEntry(rider);
                if (rh != null && rh.getState() == riderState) {
                    rc = rc + 1;
                }
            }
        }
        return rc;
    }

    /**
     * Insertion sort by entry count, ascending. A rider goes before the first one with strictly
     * more entries, so ties keep pool order; e.g. counts A=2, B=1, C=2 give B, A, C.
     */
    private ArrayList<Rider> sortRecentRiders() {
        ArrayList<Rider> list = new ArrayList<>();
        for (int j = 0; j < recentRiders.length; j++) {
            Rider dd = recentRiders[j];
            if (dd != null) {
                int attempts = countEntries(dd, false);
                int k = 0;
                while (k < list.size()) {
                    if (attempts < countEntries(list.get(k), false)) { break; }
                    k = k + 1;
                }
                list.add(k, dd);
            }
        }
        return list;
    }

    private void addSubstitution(Heat heat, RaceRider results) {
        for (Rider rider : sortRecentRiders()) {
            int attempts = countEntries(rider, false);
            // zbyt duzo startow
            if (attempts >= rules.getLimit()) { break; }
            // pomin tych co juz startowali
            if (!heat.containsRider(rider)) {
                // The substitute takes the result's number, rider and state, and only the first
                // eligible rider is used.
                Substitution substitution = new Substitution(heat.getHeatNumber(), SubstitutionType.Normal, results.getNumber(), results.getRider(), results.getState(), rider);
                recordPenalty(substitution, heat);
                break;
            }
        }
    }

    private void assignSubstitute(RaceRider rd) {
        Rider rider = rd.getRider();
        int ph = currentHeat().getHeatNumber();
        // Kept across all later heats, so each heat resumes trying pool slots after the one last
        // chosen, wrapping to 0. With a pool of 3, one heat taking slot 0 means the next tries
        // slot 1 first.
        int popIndex = -1;
        for (int i = ph; i < heats.length; i++) {
            Heat pp = getHeat(i);
            if (pp.containsRider(rider)) {
                // wybierz nowego substa i wpisz go w to miejsce
                int j = 0;
                // j caps the tries at the pool size, so each slot is tried at most once per heat
                // and the loop ends even when no one qualifies.
                while (j < recentRiders.length) {
                    popIndex = popIndex + 1;
                    if (popIndex >= recentRiders.length) { popIndex = 0; }
                    Rider dd = recentRiders[popIndex];
                    if (dd != null && countEntries(dd, false) < rules.getLimit() && !pp.containsRider(dd)) {
                        // podstaw nowego substa i dopisz go to spisy
                        RaceRider rs = pp.findRiderByEntry(rider);
                        Substitution substitution = new Substitution(pp.getHeatNumber(), SubstitutionType.Normal, rs.getNumber(), rider, rd.getState(), dd);
                        recordPenalty(substitution, pp);
                        break;
                    }
                    j = j + 1;
                }
            }
        }

    }

    public ArrayList<Rider> getRanking() {
        return getTopRanking(0);
    }

    /**
     * Ranks are built lazily on first use. Riders are then insertion-sorted by cached rank, lowest
     * first; a rider goes before the first one with a strictly larger rank, so equal ranks keep
     * array order.
     */
    public ArrayList<Rider> getTopRanking(int limit) {
        // jezeli zadnych ranking to skonstruuj ranking
        if (ranks == null) { rebuildRanks(); }
        // ustaw na poczatku listy najlepsze wyniki na konczu gorsze
        ArrayList<Rider> list = new ArrayList<>();
        ArrayList<Integer> ptList = new ArrayList<>();
        // jezeli sa jacys startunjacy
        if (riders.length > 0) {
            // sortuj zawodnikow
            Rider cr = null;
            for (Rider dd : riders) { if (dd != null) { cr = dd; break; } }
            if (cr == null) { return list; }
            Integer ptCurr = getRank(cr);
            list.add(cr);
            ptList.add(ptCurr);
            // idz przez wszystkich zawodnikow
            for (int i = indexOfRider2(cr) + 1; i < riders.length; i++) {
                cr = riders[i];
                if (cr != null) {
                    ptCurr = getRank(cr);
                    // idz przez zawodnikow juz posortowanych
                    int k = 0, pos = -1;
                    while (k < list.size()) {
                        // sprawdz czy zawodnik jest lepszy
                        Integer ptThis = ptList.get(k);
                        if (ptCurr < ptThis) { pos = k; break; }
                        k = k + 1;
                    }
                    if (pos != -1) {
                        list.add(pos, cr);
                        ptList.add(pos, ptCurr);
                    } else {
                        list.add(cr);
                        ptList.add(ptCurr);
                    }
                }
            }
        }
        // A positive limit keeps the top entries, e.g. limit 3 of 5 riders keeps 3, and a limit
        // past the size keeps all; zero or less returns the whole list.
        if (limit > 0) {
            ArrayList<Rider> topRiders = new ArrayList<>();
            int max;
            if (list.size() < limit) { max = list.size(); } else { max = limit; }
            for (int i = 0; i < max; i++) {
                topRiders.add(list.get(i));
            }
            return topRiders;
        }
        return list;
    }

    public ArrayList<Rider> getSortedRiders() {
        return sortRiders(riders);
    }

    /**
     * Insertion sort by points, highest first; null entries are left out.
     */
    protected ArrayList<Rider> sortRiders(Rider[] subset) {
        // ustaw na poczatku listy najlepsze wyniki na konczu gorsze
        ArrayList<Rider> list = new ArrayList<>();
        ArrayList<Integer> ptList = new ArrayList<>();
        // jezeli sa jacys startunjacy
        if (subset.length > 0) {
            // sortuj zawodnikow
            Rider cr = null;
            int first = 0;
            for (; first < subset.length; first++) { if (subset[first] != null) { cr = subset[first]; break; } }
            if (cr == null) { return list; }
            Integer ptCurr = sumPoints(cr);
            list.add(cr);
            ptList.add(ptCurr);
            // idz przez wszystkich zawodnikow
            for (int i = first + 1; i < subset.length; i++) {
                cr = subset[i];
                if (cr != null) {
                    ptCurr = sumPoints(cr);
                    // ile razy 1 2 3 4 miejsce
                    int c1 = countInState(cr, RiderState.Finish1);
                    int c2 = countInState(cr, RiderState.Finish2);
                    int c3 = countInState(cr, RiderState.Finish3);
                    int c4 = countInState(cr, RiderState.Finish4);
                    // Entry count taken with true, which the last tie-break compares.
                    int attCount = countEntries(cr, true);
                    // idz przez zawodnikow juz posortowanych
                    int k = 0;
                    boolean matched = true;
                    while (k < list.size()) {
                        int ptThis = ptList.get(k);
                        // Higher points leave matched true and insert here; fewer points move on.
                        // E.g. points 12, 9, 9 and a new 10 is placed second.
                        if (ptCurr <= ptThis) {
                            if (ptCurr == ptThis) {
                                // przy rownych punktach porownaj liczbe zajetych miejsc
                                Rider oldie = list.get(k);
                                int old1 = countInState(oldie, RiderState.Finish1);
                                int old2 = countInState(oldie, RiderState.Finish2);
                                int old3 = countInState(oldie, RiderState.Finish3);
                                int old4 = countInState(oldie, RiderState.Finish4);
                                int oldAttCount = countEntries(oldie, true);
                                // Equal points are decided by more first places, then seconds,
                                // thirds and fourths; the first count that differs settles it.
                                if (c1 > old1) { matched = true; }
                                else { if (c1 == old1) {
                                    if (c2 > old2) { matched = true; }
                                    else { if (c2 == old2) {
                                        if (c3 > old3) { matched = true; }
                                        else { if (c3 == old3) {
                                            if (c4 > old4) { matched = true; }
                                            else { if (c4 == old4) {
                                                // ostateczne rozstrzygniecie - wspolne biegi, potem liczba startow
                                                Rider odd = pickStronger(cr, oldie);
                                                // Goes ahead only if pickStronger picks it, or if
                                                // there is no verdict and it has more entries.
                                                // Otherwise it is compared with the next rider.
                                                matched = (odd == cr) || (odd == null && attCount > oldAttCount);
                                            }
                                            else { matched = false; }}
                                        } else { matched = false; }}
                                    } else { matched = false; }}
                                } else { matched = false; }}
                            }
                            else { matched = false; }
                        }
                        if (matched) {
                            list.add(k, cr);
                            ptList.add(k, ptCurr);
                            break;
                        }
                        k = k + 1;
                        // Reset for the next comparison, since a tie-break may have cleared it.
                        matched = true;
                    } if (!list.contains(cr)) { list.add(cr); ptList.add(ptCurr); }
                }
            }
        }
        return list;
    }

    /**
     * Riders not in the array are ignored, and ranks must already be allocated.
     */
    public void setRank(Rider r, int rank) {
        int atIndex = indexOfRider2(r);
        if (atIndex != -1) { ranks[atIndex] = rank; }
    }

    // ========== Override ==================

    /**
     * co ile biegow mozna startowac
     * @param heat numer biegu
     * @return true jezeli numer biegu jest podzielny przez 4
     */
    @Override
    public boolean canRunHeat(int heat) { return heat % 4 == 0; }

    @Override
    protected void finishSession() {
        // Ranks are rebuilt from the results before the base class finishes the session.
        rebuildRanks();
        super.finishSession();
    }

    @Override
    public void rankRiders(ArrayList<Rider> order) {
        riders = order.toArray(new Rider[0]);
        // The pool is taken by array slot, so a new order needs a new pool.
        refreshRecent();
    }

    @Override
    public void reset() {
        super.reset();
        // The pool is rebuilt after the base reset.
        refreshRecent();
    }

    @Override
    public boolean removeRider(Rider rider) {
        if (super.removeRider(rider)) {
            // Only the first matching slot is nulled, keeping the other pool slots in place for
            // the rotation in assignSubstitute.
            for (int i = 0; i < recentRiders.length; i++) {
                if (recentRiders[i] == rider) { recentRiders[i] = null; break; }
            }
            return true;
        }
        return false;
    }

    @Override
    public void initRiders(int riderCount) {
        super.initRiders(riderCount);
        ranks = new int[riderCount];
        // Every rider starts in last place, e.g. all rank 16 with 16 riders, until rebuildRanks
        // runs.
        for (int y = 0; y < ranks.length; y++) { ranks[y] = riderCount; }
    }

    @Override
    public void onHeatResultAdded(Heat heat, RaceRider results) {
        addSubstitution(heat, results);
    }

    @Override
    public void onHeatResultRemoved(Heat heat, RaceRider results) {
        assignSubstitute(results);
    }

    @Override
    protected void onHeatAdvanced(Heat heat) {
        // Each rider in the heat who is off track is replaced in the heats that follow.
        if (heat.teamHasNoShow(null)) {
            for (int r = 0; r < heat.getRiderCount(); r++) {
                RaceRider results = heat.getRiderAt(r);
                if (results.isOffTrack()) { assignSubstitute(results); }
            }
        }
    }


    // ========== Implementation ================
    protected RaceRanking(IndividualRace atRules, TrackInfo trackInfo, GameDate atDate, boolean teamEvent) {
        super(atRules, trackInfo, atDate, teamEvent);
        // Kept typed as IndividualRace so position, window and limit can be read.
        rules = atRules;
    }

    protected void rebuildRanks() {
        ArrayList<Rider> sortedList = getSortedRiders();
        ranks = new int[riders.length];
        for (int i = 0; i < ranks.length; i++) {
            // Rank is the 1-based index in the sorted list. Null slots are absent from it and get
            // last place: riders A, null, B sorted as B, A give ranks 2, 3, 1.
            int rank = sortedList.indexOf(riders[i]) + 1;
            if (rank == 0) {
                rank = riders.length;
            }
            ranks[i] = rank;
        }
    }

    /**
     * Finds the rider by reference; -1 means the rider is absent.
     */
    public int getRank(Rider r) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == r) { return ranks[i]; }
        } return -1;
    }

    /**
     * First slot holding this exact object, or -1.
     */
    protected int indexOfRider2(Rider rider) {
        int rc = -1;
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == rider) { rc = i; break; }
        }
        return rc;
    }
}

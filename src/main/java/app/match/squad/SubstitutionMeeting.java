/*
 * Runs a team speedway meeting on top of Session, keeping one SquadBuilder lineup and one
 * points-ordered HeatRecord queue per team, both indexed the same way as the teams array. Lineups
 * are filled by initRiders, rankRiders, setLineup or setRider; each of the last three rebuilds or
 * appends to the queues. After each heat, updateQueueOrder re-sorts a team's queue by total
 * points. When the next heat number is a team heat under the rules, rebuildHeatLineups fills the
 * remaining heats from those queues. Substitutions run when a heat advances or a result changes:
 * tactical, then reserve, then normal, then ZZ. Each is recorded through recordPenalty, and teams
 * taken by createStrategy are left out of automatic substitution.
 */
package app.match.squad;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Gate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.HeatRecord;

public abstract class SubstitutionMeeting extends Session {

    /**
     * Teams in meeting order; their positions are the indices used for lineups and riderQueues,
     * and a lane's gate number minus one selects one of them.
     */
    protected Team[] teams;
    private final SquadRules rules;
    /**
     * One lineup per team, in the same order as teams; entries stay null until initRiders,
     * rankRiders or setLineup fills them.
     */
    private final SquadBuilder[] lineups;
    /**
     * Per-team queues of HeatRecords, kept ordered by total points after each heat so the front
     * holds the strongest scorer.
     */
    private ArrayList<HeatRecord>[] riderQueues;
    /**
     * Teams named in createStrategy assignments; substituteRider and onHeatAdvanced skip them.
     */
    private ArrayList<Team> removedTeams;

    /**
     * Sizes both per-team arrays to the number of teams and leaves their elements empty until the
     * rider setup methods run.
     */
    protected SubstitutionMeeting(SquadRules rules, TrackInfo track, GameDate date, Team[] teams) {
        super(rules, track, date, true);

        this.rules = rules;
        this.teams = teams;

        lineups = new SquadBuilder[teams.length];
        riderQueues = new ArrayList[teams.length];

        removedTeams = new ArrayList<>();
    }

    /**
     * Rebuilds the flat riders array and every team queue from the current lineups, giving each
     * team lanes-per-heat places. rules.getIndex returns a 1-based position, hence the minus one.
     * An empty lineup slot leaves a null in riders and adds no queue record, so queues can be
     * shorter than the lane count.
     */
    private void rebuildRiderQueues() {
        int riderNumber = rules.getLanesPerHeat();

        riders = new Rider[teams.length * riderNumber];

        for (int team = 0; team < teams.length; team++) {
            SquadBuilder lineup = lineups[team];
            ArrayList<HeatRecord> queue = new ArrayList<>();

            for (int index = 1; index <= riderNumber; index++) {
                int riderIndex = rules.getIndex(team, index);
                Rider rider = lineup.getRiderAt(index);

                riders[riderIndex - 1] = rider;

                if (rider != null) {
                    queue.add(new HeatRecord(rider));
                }
            }

            riderQueues[team] = queue;
        }
    }

    /**
     * @param rider Rider to create result for.
     * @param color Default color.
     * @param laneNumber Default lane number.
     */
    private RaceRider createTeamEntry(Rider rider, Color color, int laneNumber) {
        RaceRider result = super.createResult(rider, color, laneNumber);

        for (int team = 0; team < lineups.length; team++) {
            SquadBuilder lineup = lineups[team];

            if (lineup.isSelected(rider)) {
                result.setContact(teams[team]);
                break;
            }
        }

        return result;
    }

    /** @return Riders from the team queue, in queue order. */
    private ArrayList<Rider> getQueuedRiders(Team team) {
        int index = getTeamIndex(team);

        ArrayList<HeatRecord> queue = riderQueues[index];
        ArrayList<Rider> riders = new ArrayList<>(queue.size());

        for (HeatRecord record : queue) {
            riders.add(record.getRider());
        }

        return riders;
    }

    ///////////////////////
    // Substitution Queries
    ///////////////////////
    private boolean canSubstituteNormally(Rider rider) {
        if (rider.isInSection(environment)) return false;

        // Check only current heat

        Heat currentHeat = currentHeat();

        if (currentHeat.containsRider(rider)) return false;
        if (currentHeat.findSubstitutionOut(rider) != null) return false;

        int slot = eventLog.countSubstitutions(rider, SubstitutionType.Normal);

        return rules.isBeforeReserveLimit(slot);
    }

    /**
     * Same current-heat checks as normal substitution, but a rider may be a tactical substitute
     * only once per meeting, as recorded in the event log.
     */
    private boolean canSubstituteTactically(Rider rider) {
        if (rider.isInSection(environment)) return false;

        // Check only current heat

        Heat currentHeat = currentHeat();

        if (currentHeat.containsRider(rider)) return false;
        if (currentHeat.findSubstitutionOut(rider) != null) return false;

        return !eventLog.hasSubstitutions(rider, SubstitutionType.Tactical);
    }

    /**
     * Same current-heat checks again; ZZ substitution is also limited to once per rider across the
     * event log.
     */
    private boolean canSubstituteZz(Rider rider) {
        if (rider.isInSection(environment)) return false;

        // Check only current heat

        Heat currentHeat = currentHeat();

        if (currentHeat.containsRider(rider)) return false;
        if (currentHeat.findSubstitutionOut(rider) != null) return false;

        return !eventLog.hasSubstitutions(rider, SubstitutionType.ZZ);
    }

    //////////////////////
    // Builder Management
    //////////////////////
    public static SquadBuilder createLineup(
            SquadRules rules, Country country, ArrayList<Rider> riders, int year) {
        SquadBuilder lineup = new SquadBuilder(rules, country);
        lineup.arrangeSquad(riders, year);

        return lineup;
    }

    public static SquadBuilder createLineupForTeam(SquadRules rules, Team team, int year) {
        return createLineup(rules, team.getCountry(), team.getRiders(), year);
    }

    /**
     * Refills heats from the last one down to the team heat number. For each heat, each lane takes
     * the front rider of its team's filtered queue. Because queues are ordered by points and the
     * loop runs backwards, the strongest remaining riders land in the latest heats. For example, a
     * queue of A (9 points) and B (7 points) puts A into the team's first lane of the last heat
     * and B into the next one the loop reaches.
     */
    private void rebuildHeatLineups() {
        HashMap<Team, ArrayList<Rider>> queues = new HashMap<>();

        // Build team queues that strip removed riders
        for (Team team : getTeams()) {
            SquadBuilder lineup = getLineup(team);
            ArrayList<Rider> queue = getQueuedRiders(team);

            // Remove nominated riders
            queue.removeAll(lineup.getReserveRiders());

            Rider youngRider = lineup.getYoungRider();

            if (youngRider != null) {
                queue.remove(youngRider);
            }

            queue.removeAll(lineup.buildRiderList(environment));

            queues.put(team, queue);
        }

        // Land riders in heats
        Phase round2 = getPhase();

        // Scroll All Actual Heats
        for (int heatNumber = round2.getRoundCount(); heatNumber >= rules.getTeamNumber(); heatNumber--) {
            Round heat = round2.getRound(heatNumber);

            // Create list of riders who participate in current heat
            ArrayList<RaceRider> riders = new ArrayList<>();

            // Scroll lanes
            for (int laneNumber = 0; laneNumber < heat.getLaneCount(); laneNumber++) {
                Gate gate = (Gate) heat.getLane(laneNumber);
                int origin = gate.getGate();

                // Gate numbers are 1-based while getTeamAt takes an array index.
                ArrayList<Rider> queue = queues.get(getTeamAt(origin - 1));

                // Feed rider
                if (queue.size() > 0) {
                    Rider rider = queue.remove(0);

                    if (rider != null) {
                        riders.add(createTeamEntry(rider, gate.getColor(), laneNumber + 1));
                    }
                }
            }

            // Replaces the stored heat object outright, discarding any riders previously set for
            // that heat number.
            Heat virtualHeat = new Heat(heatNumber, this);
            virtualHeat.setRiders(riders);

            heats[heatNumber - 1] = virtualHeat;
        }
    }

    //////////////////////////////
    // Automatic Substitution
    //////////////////////////////
    private void substituteRider(Heat heat, RaceRider result) {
        Rider rider = result.getRider();
        Team team = getTeamOfRider(rider);

        // Teams marked in createStrategy are never substituted automatically.
        if (removedTeams.contains(team)) return;

        SquadBuilder lineup = getLineup(team);
        // The removed rider's lineup slot decides which reserve and candidate rules apply.
        int riderSlot = lineup.getSlotOf(rider);

        // Generate event parameters
        int laneNumber = result.getNumber();
        Rider removedRider = result.getRider();
        RiderState removedRiderState = result.getState();

        // Substitute now
        Rider replacement = findReserveRider(team, riderSlot, result);

        if (replacement != null) {
            Substitution record = new Substitution(
                heat.getHeatNumber(),
                SubstitutionType.Normal, laneNumber,
                removedRider, removedRiderState,
                replacement);
            recordPenalty(record, heat);
        } else {
            // Look for normal substitution
            ArrayList<Rider> candidates = getNormalCandidates(team, heat, riderSlot, result);

            if (candidates.size() > 0) {
                Rider substitute = candidates.get(0);
                Substitution record = new Substitution(
                    heat.getHeatNumber(),
                    SubstitutionType.Normal, laneNumber,
                    removedRider, removedRiderState,
                    substitute);
                recordPenalty(record, heat);
            }
        }
    }

    /**
     * Tries, in order, a tactical substitute, the reserve, a normal substitute and finally a ZZ
     * substitute for an empty lane, and stops at the first one recorded. When the removed rider is
     * present and on track, each step demands that the replacement outscore or outpace them;
     * otherwise any candidate is accepted.
     */
    private void trySubstitute(Heat heat, int laneNumber, int riderSlot, Team team) {
        RaceRider removedResult = heat.findRiderByNumber(laneNumber);

        // Minimize information about removed rider
        Rider removedRider = null;
        RiderState removedRiderState = null;

        // Take data from Rider if present
        if (removedResult != null) {
            removedRider = removedResult.getRider();
            removedRiderState = removedResult.getState();
        }

        // Take info about absent rider
        int losingPoints = 0;

        if (removedRider != null) {
            losingPoints = sumPoints(removedRider);
        }

        int totalEntries = 0;

        if (removedRider != null) {
            totalEntries = countEntries(removedRider, true);
        }

        // Try tactical substitution from team !!!
        for (Rider rider : getTacticalCandidates(team, heat, riderSlot, removedResult)) {
            int reservePoints = sumPoints(rider);

            // Decide if actual condition warrant
            boolean okay;

            if (removedResult != null && !removedResult.isOffTrack()) {
                // Example: a removed rider with 3 points over 2 entries needs a tactical
                // substitute that is faster or excluded and has at least 7 points, since 7 > 3 *
                // 2.
                okay = ((rider.getSpeed() > removedResult.getRider().getSpeed() || rider.isExcluded()) && reservePoints > losingPoints * 2 && totalEntries > 1);
            } else {
                okay = true;
            }

            // Add substitution record
            if (okay) {
                Substitution record = new Substitution(
                    heat.getHeatNumber(),
                    SubstitutionType.Tactical, laneNumber,
                    removedRider, removedRiderState,
                    rider);
                recordPenalty(record, heat);

                return;
            }
        }

        // Try to make reserve run

        // Try if reserve is better than rider
        Rider reserveRider = findReserveRider(team, riderSlot, removedResult);

        if (reserveRider != null) {
            boolean okay;

            if (removedResult != null && !removedResult.isOffTrack()) {
                // Check individual ride strength
                okay = (reserveRider.getSpeed() > removedResult.getRider().getSpeed() || reserveRider.isExcluded()) && totalEntries >= 1;

                // Check average ride performance
                if (okay) {
                    // Example: 1 point over 2 entries gives 0.5.
                    float removedAverage = (float) losingPoints / totalEntries;
                    float reserveAverage;

                    // Address on rided or unrided rider
                    int reserveEntries = countEntries(reserveRider, true);

                    if (reserveEntries == 0) {
                        // A reserve who has not ridden yet is given the removed average plus one
                        // when that average is under 0.60, so 0.5 becomes 1.5 and wins. At 0.60 or
                        // above they get 0 and lose.
                        reserveAverage = removedAverage < 0.60f ? removedAverage + 1.0f : 0f; // First entry: substitute only if removed average is low
                    } else {
                        reserveAverage = sumPoints(reserveRider) / (float) reserveEntries;
                    }

                    // If reserve has better chance to get points, substitute
                    okay = reserveAverage > removedAverage;
                }
            } else {
                okay = true;
            }

            if (okay) {
                Substitution record = new Substitution(
                    heat.getHeatNumber(),
                    SubstitutionType.Normal, laneNumber,
                    removedRider, removedRiderState,
                    reserveRider);
                recordPenalty(record, heat);

                return;
            }
        }

        // Check only normal substitutions
        for (Rider rider : getNormalCandidates(team, heat, riderSlot, removedResult)) {
            int resultPoints = sumPoints(rider);

            // Decide if actual condition warrant
            boolean okay;

            if (removedResult != null && !removedResult.isOffTrack()) {
                // Normal substitutes need the same speed and double-points test as tactical ones,
                // plus at least 3 points of their own.
                okay = ((rider.getSpeed() > removedResult.getRider().getSpeed() || rider.isExcluded()) && resultPoints > losingPoints * 2 && resultPoints >= 3 && totalEntries > 1);
            } else {
                okay = true;
            }

            // Add substitution record
            if (okay) {
                Substitution record = new Substitution(
                    heat.getHeatNumber(),
                    SubstitutionType.Normal, laneNumber,
                    removedRider, removedRiderState,
                    rider);
                recordPenalty(record, heat);

                return;
            }
        }

        // Try ZZ substitution for an empty lane
        if (removedResult == null) {
            ArrayList<Rider> candidates =  getFallbackCandidates(team, heat, riderSlot);

            // Create substitution record
            if (candidates.size() > 0) {
                Rider rider = candidates.get(0);

                Substitution record = new Substitution(
                    heat.getHeatNumber(), SubstitutionType.ZZ, laneNumber,
                    null, null, rider);
                recordPenalty(record, heat);
            }
        }
    }

    /** @return TRUE if the team's deficit to the best other team qualifies under the rules for the current heat. */
    private boolean isTrailingTeam(Team team) {
        // The deficit is measured against the best other team, with the best score starting at 0.
        // The rules then decide whether that gap qualifies for the current heat number.
        int currentHeat = currentHeat().getHeatNumber();

        int teamScore = getTeamScore(team);
        int maxScore = 0;

        for (Team other : teams) {
            if (team == other) continue;

            int otherTeamScore = getTeamScore(other);

            if (otherTeamScore > maxScore) {
                maxScore = otherTeamScore;
            }
        }

        return rules.isWithinLanes(currentHeat, maxScore - teamScore);
    }

    /**
     * True when no other team comes within the given margin. Example: with a score of 40 against
     * 38 and 36 and a margin of 2, 38 + 2 = 40 is not greater than 40, so the team counts as
     * leading.
     */
    private boolean isLeadingBy(Team team, int points) {
        int teamScore = getTeamScore(team);

        for (Team otherTeam : teams) {
            if (otherTeam == team) continue;

            if (getTeamScore(otherTeam) + points > teamScore) {
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors canSubstituteNormally, but checks the normal substitution count against the rules'
     * threshold instead of the reserve limit; findReserveRider uses it for the young-rider
     * reserve.
     */
    private boolean canSubstituteRecall(Rider rider) {
        if (rider.isInSection(environment)) return false;

        Heat currentHeat = currentHeat();

        if (currentHeat.containsRider(rider)) return false;
        if (currentHeat.findSubstitutionOut(rider) != null) return false;

        int slot = eventLog.countSubstitutions(rider, SubstitutionType.Normal);

        return rules.isBeforeThreshold(slot);
    }

    /**
     * Records each rider's finish in their team's HeatRecord, then moves that record to just
     * before the first record with strictly fewer total points. For example, with totals 5, 3 and
     * 1, a record now on 3 is placed before the 1, after the existing 3. Records with equal points
     * therefore keep their earlier order ahead of it.
     */
    private void updateQueueOrder(Heat heat) {
        for (RaceRider result : heat.getRiders()) {
            Team team = result.getContact();
            int index = getTeamIndex(team);

            ArrayList<HeatRecord> queue = riderQueues[index];
            boolean found = false;

            for (int i = 0; i < queue.size(); i++) {
                HeatRecord record = queue.get(i);

                if (result.getRider() == record.getRider()) {
                    // Record the heat result
                    record.recordEntry(result.getFinishPlace(), heat.canConfirmFinish(result.getRider()), result.getState());

                    // Take record out of the queue
                    queue.remove(record);

                    // Re-insert sorted by total points
                    for (int j = 0; j < queue.size(); j++) {
                        if (record.getTotalPoints() > queue.get(j).getTotalPoints()) {
                            queue.add(j, record);
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        queue.add(record);
                    }

                    break;
                }
            }
        }
    }

    /**
     * True only while the current heat still has no results and its number equals the rules' team
     * heat number.
     */
    public boolean isAtFinalHeat() {
        Heat heat = currentHeat();

        if (heat == null) return false;
        if (heat.isResultsReady()) return false;

        return heat.getHeatNumber() == rules.getTeamNumber();
    }

    @Override
    protected String formatHeatEntry(Translator translator, Rider rider, Heat heat) {
        // Adds an apostrophe to the base entry when the heat can confirm the rider's finish.
        String heatEntry = super.formatHeatEntry(translator, rider, heat);

        return heat.canConfirmFinish(rider) ? heatEntry + "'" : heatEntry;
    }

    public Team getFirstTeam() {
        return teams[0];
    }

    public SquadRules getRules() {
        return rules;
    }

    /**
     * Counts heats whose canConfirmFinish holds for the rider; this is the same test that adds the
     * apostrophe in formatHeatEntry.
     */
    public int countHeatsWithRider(Rider rider) {
        int count = 0;

        for (Heat heat : heats) {
            if (heat.canConfirmFinish(rider)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Slots are 1-based, so slot 3 is read only when the lineup holds at least three riders; a
     * larger slot returns null.
     */
    public Rider getLineupRider(Team team, int slot) {
        SquadBuilder lineup = getLineup(team);

        if (lineup.getSize() > slot - 1) {
           return lineup.getRiderAt(slot);
        }

        return null;
    }

    public SquadBuilder getLineup(Team team) {
        int index = getTeamIndex(team);

        return lineups[index];
    }

    /**
     * Returns riders who may replace the rider on the given lane of the given heat.
     */
    public ArrayList<Rider> getReplacementOptions(int heatNumber, int laneNumber) {
        ArrayList<Rider> replacements = new ArrayList<>();

        Heat heat = getHeat(heatNumber);

        // Check heat has no substitution for specified lane

        Phase phase2 = getPhase();
        Round heat2 = phase2.getRound(heatNumber);

        // Find the lane's team and slot

        Gate lane = (Gate) heat2.getLane(laneNumber - 1);
        int teamGate = lane.getGate();

        Team team = getTeamAt(teamGate - 1);
        int riderSlot = lane.getIndex();

        if (!heat.hasSubstitutionNumber(laneNumber)) {
            // Find rider on specified leg

            RaceRider riderResult = heat.findRiderByNumber(laneNumber);

            if (riderResult != null) {
                // Make tactical run
                replacements.addAll(getTacticalCandidates(team, heat, riderSlot, riderResult));

                // Make reserve run
                Rider outRider = findReserveRider(team, riderSlot, riderResult);

                if (outRider != null && !replacements.contains(outRider)) {
                    replacements.add(outRider);
                }

                // Make normal run
                ArrayList<Rider> rest = getNormalCandidates(team, heat, riderSlot, riderResult);

                for (Rider rider : rest) {
                    if (!replacements.contains(rider)) {
                        replacements.add(rider);
                    }
                }

                return replacements;
            }
            // Reached only for an empty lane, because an occupied lane has already returned.
            if (!rules.isReservedSlot(riderSlot)) {
                replacements.addAll(getFallbackCandidates(team, heat, riderSlot));
            }
        }

        return replacements;
    }

    /**
     * Returns nothing unless the team trails under isTrailingTeam. Candidates come from the team
     * queue minus riders already listed or in this heat, and minus reserves unless the rules
     * rotate. Each must also pass canSubstituteTactically. The result keeps queue order, so
     * points-leading riders come first.
     */
    public ArrayList<Rider> getTacticalCandidates(Team team, Heat heat, int riderSlot, RaceRider riderResult) {
        ArrayList<Rider> options = new ArrayList<>();

        SquadBuilder lineup = getLineup(team);

        // Only a trailing team may substitute tactically
        if (isTrailingTeam(team)) {
            // Get all candidates from queue
            ArrayList<Rider> ridersInQueue = getQueuedRiders(team);

            // Filter out riders already riding another heat
            ridersInQueue.removeAll(lineup.buildRiderList(environment));

            // And those from current heat
            ridersInQueue.removeAll(heat.getRiderList());

            // Unless they are riding rotation, remove also reserve riders
            if (!rules.isRotating()) {
                ridersInQueue.removeAll(lineup.getReserveRiders());
            }

            // If searching for rider, check "good rider" conditions
            boolean okay;
            boolean reserveOfRider = rules.isReservedSlot(riderSlot);

            // Check conditions tactical
            for (Rider rider : ridersInQueue) {
                okay = true;

                // If rider is given, substitute only reserve of it
                if (riderResult != null && reserveOfRider) {
                    int queuedRiderSlot = lineup.getSlotOf(rider);

                    okay = rules.isReservedSlot(queuedRiderSlot) ||
                           (rules.isYoungRiderAt(queuedRiderSlot) && rider.isWithin21Since(environment.getYear()) && rider.getCountry() == team.getCountry());
                }

                if (okay && canSubstituteTactically(rider)) {
                    options.add(rider);
                }
            }
        }

        return options;
    }

    /**
     * ZZ candidates are drawn from the free queue riders in points order and must pass
     * canSubstituteZz. For a reserved slot they must themselves sit in a reserved slot.
     */
    public ArrayList<Rider> getFallbackCandidates(Team team, Heat heat, int riderSlot) {
        ArrayList<Rider> riderList = new ArrayList<>();

        SquadBuilder lineup = getLineup(team);

        // Get all candidates from queue
        ArrayList<Rider> ridersInQueue = getQueuedRiders(team);

        // Filter out riders already riding another heat
        ridersInQueue.removeAll(lineup.buildRiderList(environment));

        // And those from current heat
        ridersInQueue.removeAll(heat.getRiderList());

        // If searching for rider, check "good rider" conditions
        boolean reserveOfRider = rules.isReservedSlot(riderSlot);

        for (Rider rider : ridersInQueue) {
            if (canSubstituteZz(rider)) {
                boolean okay = true;

                // For a reserved slot, only reserve riders
                if (reserveOfRider) {
                    int queuedRiderSlot = lineup.getSlotOf(rider);

                    okay = rules.isReservedSlot(queuedRiderSlot);
                }

                if (okay) {
                    riderList.add(rider);
                }
            }
        }

        return riderList;
    }

    /**
     * Normal candidates are the free queue riders minus the lineup's non-fixed riders, each
     * passing canSubstituteNormally.
     */
    public ArrayList<Rider> getNormalCandidates(Team team, Heat heat, int riderSlot, RaceRider riderResult) {
        SquadBuilder lineup = getLineup(team);

        // Gather all candidates from queue
        ArrayList<Rider> ridersInQueue = getQueuedRiders(team);

        // Filter out riders already riding another heat
        ridersInQueue.removeAll(lineup.buildRiderList(environment));

        // And those from current heat
        ridersInQueue.removeAll(heat.getRiderList());

        // And the lineup's non-fixed riders
        ArrayList<Rider> selectableRiders = new ArrayList<>(ridersInQueue);
        selectableRiders.removeAll(lineup.getNonFixedRiders());

        ArrayList<Rider> riderList = new ArrayList<>();

        // If searching for rider, check "good rider" conditions
        boolean reserveOfRider = rules.isReservedSlot(riderSlot);

        // An occupied reserved slot whose rider is still on track gets no normal candidates; an
        // empty lane, a non-reserved slot or an off-track rider does.
        if (riderResult == null || !reserveOfRider || riderResult.isOffTrack()) {
            // Check conditions normally
            for (Rider rider : selectableRiders) {
                if (canSubstituteNormally(rider)) {
                    riderList.add(rider);
                }
            }
        }

        return riderList;
    }

    public Team getTeamAt(int index) {
        return teams[index];
    }

    /**
     * Returns the team of the first lineup that has selected the rider, or null when no lineup
     * has.
     */
    public Team getTeamOfRider(Rider seek) {
        for (int index = 0; index < lineups.length; index++) {
            SquadBuilder lineup = lineups[index];

            if (lineup.isSelected(seek)) {
                return teams[index];
            }
        }

        return null;
    }

    /**
     * Compares by reference and returns -1 for a team not in this meeting.
     */
    public int getTeamIndex(Team team) {
        for (int i = 0; i < teams.length; i++) {
            if (teams[i] == team) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Adds only heats whose results are ready, so a running heat does not count; before heats
     * exist the score is 0.
     */
    public int getTeamScore(Team team) {
        int score = 0;

        if (heats != null) {
            for (Heat heat : heats) {
                if (heat.isResultsReady()) {
                    score += heat.getTeamScore(team);
                }
            }
        }

        return score;
    }

    /**
     * Sums every heat in order up to and including the given heat, whether or not its results are
     * ready. If the heat is not found, all heats are summed.
     */
    public int getScoreUpTo(Team team, Heat foundHeat) {
        int score = 0;

        for (Heat heat : heats) {
            score += heat.getTeamScore(team);

            if (heat == foundHeat) {
                break;
            }
        }

        return score;
    }

    public Team[] getTeams() {
        return teams;
    }

    public int getTeamCount() {
        return teams.length;
    }

    /** @return First team not behind any other team, or null. */
    public Team findUnconstrainedTeam() {
        for (Team team : teams) {
            if (isLeadingBy(team, 0)) {
                return team;
            }
        }

        return null;
    }

    /**
     * Offers only the rider at the rules' young-rider slot, and only when the rules require a
     * young rider. The offer is refused when the removed rider was excluded for a false start. For
     * a reserved slot the reserve must also be within 21 this year and share the team's country.
     * The last check is canSubstituteRecall.
     */
    public Rider findReserveRider(Team team, int slot, RaceRider removedRider) {
        if (rules.isYoungRiderRequired()) {
            Rider reserve = getLineupRider(team, rules.getYoungRiderSlot());

            boolean okay = reserve != null &&
                           (
                               removedRider == null ||
                                   (
                                       removedRider.getState() != RiderState.ExcludedForFalseStart &&
                                           (!rules.isReservedSlot(slot) || reserve.isWithin21Since(environment.getYear()) && reserve.getCountry() == team.getCountry()) // Check age if dependent
                                   )
                           );

            if (okay && canSubstituteRecall(reserve)) {
                return reserve;
            }
        }

        return null;
    }

    /**
     * Compares every team with the first team's ready score.
     */
    public boolean allTeamsTied() {
        int score = getTeamScore(teams[0]);

        for (int i = 1; i < teams.length; i++) {
            if (getTeamScore(teams[i]) != score) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean canRunHeat(int heatNumber) {
        // With two teams only heats 4, 7, 10 and 13 qualify; otherwise every multiple of 4 does,
        // for example 4, 8 and 12.
        if (getTeamCount() == 2) {
            return heatNumber == 4 || heatNumber == 7 || heatNumber == 10 || heatNumber == 13;
        } else {
            return heatNumber % 4 == 0;
        }
    }

    @Override
    protected void endHeat(Heat virtualHeat) {
        super.endHeat(virtualHeat);

        // Rebuild lineups
        int nextHeatNumber = virtualHeat.getHeatNumber() + 1;

        // Rebuilds lineups for the remaining heats when the heat that follows is a team heat under
        // the rules.
        if (rules.isTeamNumber(nextHeatNumber)) {
            rebuildHeatLineups();
        }
    }

    /**
     * Builds a lineup for each team from those of its riders in the given list. The first team's
     * lineup gets the league swaps for that side. The riders each lineup takes are removed from
     * the caller's list, so the list is consumed as it goes. The queues are rebuilt afterwards.
     */
    public void rankRiders(ArrayList<Rider> riders) {
        for (int index = 0; index < teams.length; index++) {
            Team team = teams[index];
            ArrayList<Rider> teamRiders = new ArrayList<>(team.getRiders());

            // Leave only on-team riders
            for (int riderIndex = 0; riderIndex < teamRiders.size(); riderIndex++) {
                Rider rider = teamRiders.get(riderIndex);

                if (!riders.contains(rider)) {
                    teamRiders.remove(riderIndex);
                    // Steps back after removal so the shifted next rider is not skipped.
                    riderIndex--;
                }
            }

            SquadBuilder lineup = SubstitutionMeeting.createLineup(rules, team.getCountry(), teamRiders, environment.getYear());
            lineup.applyLeagueSwaps(getFirstTeam() == team);
            lineups[index] = lineup;

            riders.removeAll(lineup.getSlots());
        }

        rebuildRiderQueues();
    }

    /**
     * Replacing one lineup rebuilds every team queue, resetting any points order built from
     * earlier heats.
     */
    public void setLineup(Team team, SquadBuilder lineup) {
        int index = getTeamIndex(team);
        lineups[index] = lineup;

        rebuildRiderQueues();
    }

    @Override
    protected void endHeatIfRunning(Heat heat) {
        // Update rider queues before finishing
        updateQueueOrder(heat);

        super.endHeatIfRunning(heat);
    }

    @Override
    public boolean removeRider(Rider rider) {
        // Returns true only when Session, the team lineup and the queue all drop the rider;
        // success in Session alone still returns false.
        if (super.removeRider(rider)) {
            int teamIndex = getTeamIndex(getTeamOfRider(rider));

            SquadBuilder lineup = lineups[teamIndex];

            if (lineup.removeRider(rider)) {

                // Remove rider from queue as well
                ArrayList<HeatRecord> queue = riderQueues[teamIndex];

                for (int i = 0; i < queue.size(); i++) {
                    HeatRecord record = queue.get(i);

                    if (record.getRider() == rider) {
                        queue.remove(i);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isLowestScoring(Team team) {
        int score = getTeamScore(team);

        for (Team otherTeam : teams) {
            if (otherTeam == team) continue;

            if (getTeamScore(otherTeam) < score) {
                return false;
            }
        }

        return true;
    }

    public boolean isLeadingTeam(Team team) {
        return isLeadingBy(team, 0);
    }

    @Override
    public RaceRider createResult(Rider rider, Color color, int laneNumber) {
        return createTeamEntry(rider, color, laneNumber);
    }

    @Override
    protected RaceRider createLaneResult(Lane lane) {
        Gate teamLane = (Gate) lane;

        Rider rider = getLineupRider(getTeamAt(teamLane.getGate() - 1), teamLane.getIndex());

        if (rider != null) {
            return createTeamEntry(rider, teamLane.getColor(), teamLane.getLetterCode());
        }

        return null;
    }

    @Override
    public void setRider(Rider rider, int number, int startPos) {
        super.setRider(rider, number, startPos);

        int teamNumber = -1;

        for (int i = 0; i < teams.length; i++) {
            if (teams[i].getTeamNumber() == startPos) {
                teamNumber = i;
                break;
            }
        }

        if (teamNumber < 0) return;

        int riderNumber = rules.getLaneInHeat(number);
        lineups[teamNumber].placeRider(rider, riderNumber);
        riderQueues[teamNumber].add(new HeatRecord(rider));
    }

    @Override
    public RaceRules createStrategy(Difficulty difficulty, Assignment... assignments) {
        RaceRules strategy = super.createStrategy(difficulty, assignments);

        for (Assignment assignment : assignments) {
            Team team = assignment.getTeam();

            if (team != null && !removedTeams.contains(team)) {
              removedTeams.add(team);
            }
        }

        return strategy;
    }

    @Override
    public void initRiders(int riderCount) {
        // Gives each team an empty lineup for its country and an empty queue, replacing any
        // earlier ones.
        super.initRiders(riderCount);

        for (int i = 0; i < teams.length; i++) {
            // Create empty lineups
            lineups[i] = new SquadBuilder(rules, teams[i].getCountry());

            // Initialize rider queues
            riderQueues[i] = new ArrayList<>();
        }
    }

    @Override
    public void closeHeat(int heatNumber) {
        // Unlike endHeatIfRunning, Session closes the heat before the queues are re-sorted.
        super.closeHeat(heatNumber);

        // Update substitution queues
        Heat virtualHeat = getHeat(heatNumber);
        updateQueueOrder(virtualHeat);

        // Rebuild lineup
        int nextHeatNumber = heatNumber + 1;

        if (rules.isTeamNumber(nextHeatNumber)) {
            rebuildHeatLineups();
        }
    }

    @Override
    public ArrayList<Rider> getStandings() {
        ArrayList<Rider> standings = new ArrayList<>();

        for (int i = 0; i < getTeamCount(); i++) {
            Team team = getTeamAt(i);
            standings.addAll(team.getRiders());
        }

        return standings;
    }

    @Override
    public void onHeatResultAdded(Heat heat, RaceRider result) {
        substituteRider(heat, result);
    }

    @Override
    public void onHeatResultRemoved(Heat heat, RaceRider result) {
        substituteRider(heat, result);
    }

    @Override
    protected void onHeatAdvanced(Heat heat) {
        Phase phase2 = getPhase();
        Round heat2 = phase2.getRound(heat.getHeatNumber());
        RaceRider mirror = null;

        for (int laneNumber = 0; laneNumber < heat2.getLaneCount(); laneNumber++) {
            Gate lane = (Gate) heat2.getLane(laneNumber);
            int teamIndex = lane.getGate();

            Team team = getTeamAt(teamIndex - 1);

            // Do not substitute for removed team
            if (removedTeams.contains(team)) continue;

            RaceRider selectedResult = heat.findRiderByNumber(lane.getLetterCode());

            if (selectedResult != null && !selectedResult.isOffTrack()) {
                // A strictly lower speed replaces the current mirror, so on equal speeds the
                // earlier lane stays.
                if (mirror == null || selectedResult.getSpeed() < mirror.getSpeed()) {
                    mirror = selectedResult;
                }
            } else {
                // Scan only nonyoung riders
                int riderSlot = lane.getIndex();

                if (!rules.isReservedSlot(riderSlot) && !rules.isYoungRiderAt(riderSlot)) {
                    trySubstitute(heat, lane.getLetterCode(), riderSlot, team);
                }
            }
        }

        // Make mirror maneuver if needed.

        if (mirror != null) {
            Team mirrorTeam = mirror.getContact();
            SquadBuilder lineup = getLineup(mirrorTeam);

            int position = lineup.getSlotOf(mirror.getRider());

            trySubstitute(heat, mirror.getNumber(), position, mirror.getContact());
        }
    }

    @Override
    public int getLaneIndex(Lane lane) {
        // Converts the gate's team number and rider index into the rules' overall rider slot.
        Gate gate = (Gate) lane;
        int teamSlot = gate.getGate();
        int riderSlot = gate.getIndex();

        return rules.getRiderSlot(teamSlot, riderSlot);
    }

    @Override
    public int indexOfRider(Rider seek) {
        Team team = getTeamOfRider(seek);
        // Assumes the rider belongs to a lineup; otherwise the team is null and the lineup lookup
        // fails.
        int teamSlot = getTeamIndex(team) + 1; // Renum teams from 1
        int riderSlot = getLineup(team).getSlotOf(seek);

        return rules.getRiderSlot(teamSlot, riderSlot);
    }

    public boolean isSecondTeamLeading() {
        // Needs at least two teams.
        return isLeadingTeam(teams[1]);
    }

    /** Assigns given riders to the team's lanes on all heats from the team heat onwards. */
    public void assignRidersToTeam(Team team, Rider[] names) {
        Phase phase = getPhase();
        int heatNumber = rules.getTeamNumber();

        int index = 0;

        while (heatNumber <= phase.getRoundCount()) {
            Round heat = phase.getRound(heatNumber);
            int laneCount = heat.getLaneCount();

            Heat virtualHeat = getHeat(heatNumber);

            for (int laneIndex = 0; laneIndex < laneCount; laneIndex++) {
                Gate lane = (Gate) heat.getLane(laneIndex);
                Team laneTeam = getTeamAt(lane.getGate() - 1);

                if (team == laneTeam) {
                    Rider name = names[index++]; // Update index
                    RaceRider result = virtualHeat.findRiderByNumber(lane.getLetterCode());

                    if (name != null) {
                        virtualHeat.addOrReplaceRider(createResult(name, lane.getColor(), lane.getLetterCode()));
                    } else if (result != null) {
                        virtualHeat.removeRiderByNumber(lane.getLetterCode());
                    }
                }
            }

            heatNumber++;
        }
    }

    /**
     * Membership is checked by reference identity, as in getTeamIndex.
     */
    public boolean containsTeam(Team team) {
        for (Team iterator : teams) {
            if (iterator == team) {
                return true;
            }
        }

        return false;
    }
}

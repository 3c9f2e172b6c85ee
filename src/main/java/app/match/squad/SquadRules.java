/*
 * Holds one competition's squad and heat settings, fixed at construction, and answers the slot,
 * eligibility and numbering questions that SquadBuilder asks. Slots are 1-based; locked slots are
 * the reserved ones plus the young-rider slot when one is required. The young-rider slot (8) and
 * the threshold (5) are static, so every instance shares them.
 */
package app.match.squad;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.MatchRulesType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.SessionSettings;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class SquadRules extends SessionSettings {
	private final MatchRulesType matchType;
	private final int riderCount;
	private final int teamNumber;
	private final int minHeat;
	private final int minLane;
	private final int maxLane;
	private final int lanesPerHeat;
	private final int squadSize;
	private final int reserveLimit;
	private final boolean juniorsFirst;
	private final boolean juniorRestricted;
	private final boolean nativeRestricted;
	private final int firstSlot;
	private final int secondSlot;
	private final int reserveCount;
	private final boolean youngRiderRequired;
	private final boolean under24Required;
	private static int youngRiderSlot = 8;
	private static int threshold = 5;
	private final ArrayList<Integer> reservedSlots;
	private final boolean rotating;

	/**
	 * Stores the arguments without checks. reserve becomes the limit for isBeforeReserveLimit.
	 * reservedSlots is kept, not copied, so later changes to that list change which slots are
	 * reserved. The schedule, the format and the finalRounds and nationalDuet flags go to
	 * SessionSettings.
	 */
	public SquadRules(Schedule schedule, int matchFormat, MatchRulesType matchRulesType, int riderCount, int team,
			int minHeat, int minLane, int maxLane, int lanesPerHeat, boolean rotating, int squadSize, int reserve,
			ArrayList<Integer> reservedSlots, boolean finalRounds, boolean nationalDuet, boolean juniorsFirst,
			boolean juniorRestricted, boolean nativeRestricted, int firstSlot, int secondSlot, int reserveCount,
			boolean youngRiderRequired, boolean under24Required) {
		super(schedule, matchFormat, finalRounds, nationalDuet);
		this.matchType = matchRulesType;
		this.riderCount = riderCount;
		this.teamNumber = team;
		this.minHeat = minHeat;
		this.minLane = minLane;
		this.maxLane = maxLane;
		this.lanesPerHeat = lanesPerHeat;
		this.squadSize = squadSize;
		this.reserveLimit = reserve;
		this.juniorsFirst = juniorsFirst;
		this.juniorRestricted = juniorRestricted;
		this.nativeRestricted = nativeRestricted;
		this.firstSlot = firstSlot;
		this.secondSlot = secondSlot;
		this.reserveCount = reserveCount;
		this.youngRiderRequired = youngRiderRequired;
		this.under24Required = under24Required;
		this.reservedSlots = reservedSlots;
		this.rotating = rotating;
	}

	public boolean isRotating() {
		return this.rotating;
	}

	/**
	 * Slot 8 is an ordinary slot unless a young rider is required.
	 */
	public boolean isYoungRiderAt(int slot) {
		return this.youngRiderRequired && slot == getYoungRiderSlot();
	}

	public boolean isShortOfReserves(Team team, int index) {
		return countEligible(team, index) < this.reserveCount;
	}

	public boolean isBeforeReserveLimit(int count) {
		return count < this.reserveLimit;
	}

	public boolean isUnder24Required() {
		return this.under24Required;
	}

	/**
	 * Works like isShortOfReserves with a margin of two: reserve count 2 with 3 eligible riders is
	 * not short but is nearly short, as 3 < 4.
	 */
	public boolean isNearlyShortOfReserves(Team team, int index) {
		return countEligible(team, index) < this.reserveCount + 2;
	}

	public boolean isBeforeThreshold(int count) {
		return count < threshold;
	}

	public boolean isYoungRiderRequired() {
		return this.youngRiderRequired;
	}

	/**
	 * Lane bounds are inclusive; heats has only a lower bound.
	 */
	public boolean isWithinLanes(int lanes, int heats) {
		return lanes >= this.minLane && lanes <= this.maxLane && heats >= this.minHeat;
	}

	/**
	 * Passes when the final-phase flag is off or the rider is under 21, and when isRestartAllowed
	 * is off or his country equals the given one.
	 */
	public boolean isEligible(Rider rider, Country country, int index) {
		return ((!isFinalPhase() || rider.isWithin21Since(index))
				&& (!isRestartAllowed() || rider.getCountry() == country));
	}

	public boolean isJuniorsFirst() {
		return this.juniorsFirst;
	}

	public int getTeamNumber() {
		return this.teamNumber;
	}

	/**
	 * Counts 1 and 2 use the configured slots. Later counts step up from 1 by the gap between
	 * those two slots, and index then shifts the result by index - 1: first 1, second 3, count 3,
	 * index 2 gives 2 * 2 + 1 = 5, then 6.
	 */
	public int getRiderSlot(int count, int index) {
		int slot = 1;
		if (count == 1) {
			slot = this.firstSlot;
		} else if (count == 2) {
			slot = this.secondSlot;
		} else {
			slot = Math.abs(this.secondSlot - this.firstSlot) * (count - 1) + 1;
		}
		return slot + index - 1;
	}

	/**
	 * Maps a running lane number onto 1..lanesPerHeat: with 4 lanes, 9 gives 1 and 8 gives 4, not
	 * 0; a lanesPerHeat of 0 throws ArithmeticException.
	 */
	public int getLaneInHeat(int lane) {
		final int laneInHeat = lane % this.lanesPerHeat;
		if (laneInHeat == 0) {
			return this.lanesPerHeat;
		}
		return laneInHeat;
	}

	public MatchRulesType getMatchType() {
		return this.matchType;
	}

	public int getSquadSize() {
		return this.squadSize;
	}

	public int getReserveCount() {
		return this.reserveCount;
	}

	/**
	 * With 4 lanes per heat, lane 2 and heat 3 give 2 * 4 + 3 = 11.
	 */
	public int getIndex(int lane, int heat) {
		return lane * this.lanesPerHeat + heat;
	}

	/**
	 * Uses the team's own country and keeps the team's rider order.
	 */
	public ArrayList<Rider> getEligibleRiders(Team team, int index) {
		final ArrayList<Rider> eligibleRiders = new ArrayList<Rider>();
		for (final Rider rider : team.getRiders()) {
			if (isEligible(rider, team.getCountry(), index)) {
				eligibleRiders.add(rider);
			}
		}
		return eligibleRiders;
	}

	public int countEligible(Team team, int index) {
		return getEligibleRiders(team, index).size();
	}

	public int getLanesPerHeat() {
		return this.lanesPerHeat;
	}

	public int getRiderCount() {
		return this.riderCount;
	}

	public int getYoungRiderSlot() {
		return youngRiderSlot;
	}

	public boolean hasReservedSlots() {
		return this.reservedSlots.size() > 0;
	}

	public boolean isTeamNumber(int teamNumber) {
		return this.teamNumber == teamNumber;
	}

	public boolean isJuniorRestricted() {
		return this.juniorRestricted;
	}

	public boolean isNativeRestricted() {
		return this.nativeRestricted;
	}

	/**
	 * SquadBuilder's general filling and its native and under-24 counts skip these slots.
	 */
	public boolean isLockedSlot(int slot) {
		return isReservedSlot(slot) || isYoungRiderAt(slot);
	}

	public boolean isReservedSlot(int slot) {
		return this.reservedSlots.contains(slot);
	}
}

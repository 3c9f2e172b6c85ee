/*
 * Builds and checks one team's line-up as a fixed list of 1-based slots, one per lane, where null
 * marks an empty slot. Locked slots are the reserved ones plus the young-rider slot when one is
 * required. arrangeSquad fills the slots in phases: reserved slots, the young-rider slot, then the
 * other unlocked slots. It then swaps riders to meet the under-24 and team-country quotas from the
 * SquadRules. Every phase skips riders already in the squad, so earlier phases get first pick.
 * validateSquad checks the same rules afterwards and reports the first one that is broken.
 */
package app.match.squad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.league.RiderPool;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.MatchRulesType;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class SquadBuilder {
	private final SquadRules rules;
	private final Country country;
	/**
	 * Index i holds slot i + 1; methods here only set entries, so the size stays at the lane count
	 * from the rules.
	 */
	private final ArrayList<Rider> squad;

	/**
	 * One null per lane must exist up front, because placeRider uses set and would throw on a
	 * missing index.
	 */
	public SquadBuilder(SquadRules rules, Country country) {
		this.rules = rules;
		this.country = country;
		this.squad = new ArrayList<Rider>();
		int i = 0;
		while (i < rules.getLanesPerHeat()) {
			this.squad.add(null);
			i++;
		}
	}

	/**
	 * Each reserved slot gets the first unselected rider, in list order, who passes the active
	 * junior and team-country restrictions; a slot with no such rider keeps what it had.
	 */
	private void assignJuniors(ArrayList<Rider> rider, int index) {
		for (int i = 1; i <= getSize(); i++) {
			if (this.rules.isReservedSlot(i)) {
				for (Rider candidate : rider) {
					if (!((this.rules.isJuniorRestricted() && !candidate.isWithin21Since(index))
							|| ((this.rules.isNativeRestricted() && !candidate.getCountry().equals(this.country))
									|| isSelected(candidate)))) {
						placeRider(candidate, i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Each unlocked slot gets the first unselected rider that SquadRules.isEligible accepts, so
	 * riders earlier in the sorted list take lower slots; a filled slot is overwritten when a
	 * candidate exists.
	 */
	private void assignRemaining(ArrayList<Rider> rider, int count) {
		for (int i = 1; i <= this.rules.getLanesPerHeat(); i++) {
			if (!this.rules.isLockedSlot(i)) {
				final Rider eligibleRider = findEligibleRider(rider, count);
				if (eligibleRider != null) {
					placeRider(eligibleRider, i);
				}
			}
		}
	}

	/**
	 * Each reserved slot takes the first unselected rider who passes the active restrictions. If
	 * all such riders are already picked, the last one found in a non-reserved slot moves in, and
	 * his old slot is refilled with the first unselected eligible rider. Without a refill
	 * candidate nothing moves.
	 */
	private void assignNativesFirst(ArrayList<Rider> rider, int count) {
		for (int i = 1; i <= getSize(); i++) {
			if (this.rules.isReservedSlot(i)) {
				boolean assigned = false;
				Rider unavailableNative = null;
				for (Rider currentRider : rider) {
					if ((!this.rules.isJuniorRestricted() || currentRider.isWithin21Since(count))
							&& (!this.rules.isNativeRestricted() || currentRider.getCountry().equals(this.country))) {
						if (!isSelected(currentRider)) {
							placeRider(currentRider, i);
							assigned = true;
							break;
						} else if (!this.rules.isReservedSlot(getSlotOf(currentRider))) {
							unavailableNative = currentRider;
						}
					}
				}
				if (!assigned && unavailableNative != null) {
					final Rider availableRider = findEligibleRider(rider, count);
					if (availableRider != null) {
						// Read before moving, as placeRider leaves the old slot's copy for the
						// next line to overwrite.
						final int freedSlot = getSlotOf(unavailableNative);
						placeRider(unavailableNative, i);
						placeRider(availableRider, freedSlot);
					}
				}
			}
		}
	}

	/**
	 * Prefers riders from zero-based position 3 onward. With young riders at positions 1 and 4,
	 * position 4 is taken; if only position 1 is young, the count past position 3 is zero and the
	 * search restarts at 0. The young-rider slot must lie within the squad or set throws.
	 */
	private void assignYoungRider(ArrayList<Rider> rider, int index) {
		int startIndex = 3;
		int riderCount = rider.size();
		if (startIndex >= riderCount || countYoung(rider.subList(startIndex, riderCount), index) <= 0) {
			startIndex = 0;
		}
		while (startIndex < riderCount) {
			Rider currentRider = rider.get(startIndex);
			if (currentRider.isWithin23Since(index) && !isSelected(currentRider)) {
				placeRider(currentRider, this.rules.getYoungRiderSlot());
				return;
			}
			startIndex++;
		}
	}

	/**
	 * Replaces the lowest-speed rider in an unlocked slot with the first unselected under-24
	 * rider, keeping the same slot; if either is missing nothing changes.
	 */
	private void swapWithYoungest(ArrayList<Rider> rider, int count) {
		final Rider weakest = findWeakestRider();
		if (weakest != null) {
			final Rider replacement = findRiderForSlot(rider, count);
			if (replacement != null) {
				final int slot = getSlotOf(weakest);
				removeRider(weakest);
				placeRider(replacement, slot);
			}
		}
	}

	/**
	 * Returns the first breach in slot order. A filled reserved slot is tested on the junior rule
	 * before the country rule. An empty one fails only when its number is at most the reserve
	 * count, so with reserve count 2 an empty slot 3 passes.
	 */
	private MatchSquadPreparedResult checkReserves(int index) {
		for (int i = 1; i <= getSize(); i++) {
			if (this.rules.isReservedSlot(i)) {
				Rider slotRider = getRiderAt(i);
				if (slotRider != null) {
					if (this.rules.isJuniorRestricted() && !slotRider.isWithin21Since(index)) {
						return MatchSquadPreparedResult.ReserveRiderIsNotJunior;
					}
					if (this.rules.isNativeRestricted() && !slotRider.getCountry().equals(this.country)) {
						return MatchSquadPreparedResult.ReserveRiderIsNotNative;
					}
				} else if (i <= this.rules.getReserveCount()) {
					return MatchSquadPreparedResult.NoPlayerOnReserve;
				}
			}
		}
		return MatchSquadPreparedResult.OK;
	}

	private Rider findFirstNative(ArrayList<Rider> rider) {
		for (Rider currentRider : rider) {
			if (currentRider.getCountry() == this.country && !isSelected(currentRider)) {
				return currentRider;
			}
		}
		return null;
	}

	private Rider findRiderForSlot(ArrayList<Rider> nonFixedRiders, int index) {
		for (Rider rider : nonFixedRiders) {
			if (rider.isWithin24Since(index) && !isSelected(rider)) {
				return rider;
			}
		}
		return null;
	}

	/**
	 * Counts team-country riders in unlocked slots; the argument serves only as the age reference.
	 * When under-24 is required and every under-24 rider there is a home rider, one is subtracted:
	 * five home riders, one of them under 24, with no foreign under-24 rider, gives 4.
	 */
	private int countNatives(int numberOfNativeRiders) {
		boolean hasNativePlayer;
		boolean hasForeignPlayer;
		int numberOfU24Players = 0;
		int i = 1;
		while (i <= getSize()) {
			if (!this.rules.isLockedSlot(i)) {
				Rider slotRider = getRiderAt(i);
				if (slotRider != null && slotRider.getCountry() == this.country) {
					numberOfU24Players++;
				}
			}
			i++;
		}
		if (this.rules.isUnder24Required()) {
			int i2 = 1;
			hasNativePlayer = false;
			hasForeignPlayer = false;
			while (i2 <= getSize()) {
				if (!this.rules.isLockedSlot(i2)) {
					Rider youngCandidate = getRiderAt(i2);
					if (youngCandidate != null && youngCandidate.isWithin24Since(numberOfNativeRiders)) {
						if (youngCandidate.getCountry() == this.country) {
							hasNativePlayer = true;
						} else {
							hasForeignPlayer = true;
						}
					}
				}
				i2++;
			}
			if (hasNativePlayer && !hasForeignPlayer) {
				numberOfU24Players--;
			}
		}
		return numberOfU24Players;
	}

	private int countYoung(List<Rider> nonFixedRiders, int index) {
		int count = 0;
		for (Rider rider : nonFixedRiders) {
			if (rider.isWithin23Since(index) && !isSelected(rider)) {
				count++;
			}
		}
		return count;
	}

	private Rider findEligibleRider(ArrayList<Rider> rider, int index) {
		for (final Rider candidate : rider) {
			if (this.rules.isEligible(candidate, this.country, index) && !isSelected(candidate)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Leaves out the young-rider slot when one is required, so validateSquad compares only the
	 * other riders with the reserve count.
	 */
	private int countFilledSlots() {
		int count = 0;
		for (int i = 1; i <= getSize(); i++) {
			if (!(getRiderAt(i) == null || this.rules.isYoungRiderAt(i))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The strict comparison keeps the earlier slot on equal speed; returns null when every
	 * unlocked slot is empty.
	 */
	private Rider findWeakestRider() {
		Rider weakest = null;
		for (int i = 1; i <= getSize(); i++) {
			if (!this.rules.isLockedSlot(i)) {
				Rider currentRider = getRiderAt(i);
				if (currentRider != null && (weakest == null || weakest.getSpeed() > currentRider.getSpeed())) {
					weakest = currentRider;
				}
			}
		}
		return weakest;
	}

	private boolean hasYoungRider(int numberOfU24Players) {
		for (int i = 1; i <= getSize(); i++) {
			if (!this.rules.isLockedSlot(i)) {
				Rider riderAt = getRiderAt(i);
				if (riderAt != null && riderAt.isWithin24Since(numberOfU24Players)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares by identity; fillRemainingSlots uses it so that removing a foreign rider does not
	 * take the last under-24 rider in unlocked slots.
	 */
	private boolean isOnlyYoungRider(Rider rider, int index) {
		for (int i = 1; i <= getSize(); i++) {
			if (!this.rules.isLockedSlot(i)) {
				Rider other = getRiderAt(i);
				if (other != null && other != rider && other.isWithin24Since(index)) {
					return false;
				}
			}
		}
		return rider.isWithin24Since(index);
	}

	/**
	 * Runs as many rounds as the shortfall of home riders, measured once at the start, and each
	 * round makes at most one change. With a young-rider slot, a home rider there swaps with the
	 * first foreign under-23 rider in an unlocked slot when one exists. Otherwise the foreign
	 * rider in the highest-numbered unlocked slot is replaced by the first unselected home rider,
	 * or that slot is left empty; a foreign rider who is the sole required under-24 rider is
	 * skipped.
	 */
	private void fillRemainingSlots(ArrayList<Rider> rider, int index) {
		int numberOfEligibleNativeRiders = this.rules.getSquadSize() - countNatives(index);
		if (numberOfEligibleNativeRiders > 0) {
			for (int i = 0; i < numberOfEligibleNativeRiders; i++) {
				if (this.rules.isYoungRiderRequired()) {
					Rider youngNativeRider = getYoungRider();
					boolean replaced = false;
					if (youngNativeRider != null && youngNativeRider.getCountry() == this.country) {
						int j = 1;
						while (true) {
							if (j > getSize()) {
								break;
							} else if (!this.rules.isLockedSlot(j)) {
								Rider slotRider = getRiderAt(j);
								if (slotRider != null && slotRider.isWithin23Since(index)
										&& slotRider.getCountry() != this.country) {
									replaced = true;
									placeRider(youngNativeRider, j);
									placeRider(slotRider, this.rules.getYoungRiderSlot());
									break;
								}
							}
							j++;
						}
					}
					if (replaced) {
						continue;
					}
				}
				for (int j2 = getSize(); j2 > 0; j2--) {
					if (!this.rules.isLockedSlot(j2)) {
						Rider foreignRider = getRiderAt(j2);
						if (!(foreignRider == null || foreignRider.getCountry() == this.country)) {
							if (!this.rules.isUnder24Required() || !isOnlyYoungRider(foreignRider, index)) {
								removeRider(foreignRider);
								Rider replacement = findFirstNative(rider);
								if (replacement != null) {
									placeRider(replacement, j2);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts the caller's list in place first. The young-rider pick runs before assignRemaining so
	 * a young rider is still free for it. Reserved slots are filled either first, or last from the
	 * leftovers using swaps. The quota fixes run at the end because they adjust the filled squad.
	 * index is only passed on as the age reference.
	 */
	public void arrangeSquad(ArrayList<Rider> rider, int index) {
		Collections.sort(rider, Rider.reverseProgressOrder);
		boolean juniorsFirst = this.rules.isJuniorsFirst();
		if (juniorsFirst) {
			assignJuniors(rider, index);
		}
		if (this.rules.isYoungRiderRequired()) {
			assignYoungRider(rider, index);
		}
		assignRemaining(rider, index);
		if (!juniorsFirst) {
			assignNativesFirst(rider, index);
		}
		if (this.rules.isUnder24Required() && !hasYoungRider(index)) {
			swapWithYoungest(rider, index);
		}
		fillRemainingSlots(rider, index);
	}

	/**
	 * Only squads with more than five slots change. In Swedish league matches with skipSquadCheck
	 * set, riders A, B, C in slots 2, 3, 5 end as B, C, A when all three are present, and slots 6
	 * and 7 swap when there are seven slots; in every other case slots 2 and 5 swap when both are
	 * filled.
	 */
	public void applyLeagueSwaps(boolean skipSquadCheck) {
		if (getSize() > 5) {
			if (this.rules.getMatchType() != MatchRulesType.LeagueMatch || this.country != Country.Sweden) {
				Rider second = getRiderAt(2);
				Rider fifth = getRiderAt(5);
				if (second != null && fifth != null) {
					placeRider(second, 5);
					placeRider(fifth, 2);
				}
			} else if (skipSquadCheck) {
				Rider second = getRiderAt(2);
				Rider third = getRiderAt(3);
				Rider fifth = getRiderAt(5);
				if (!(second == null || third == null || fifth == null)) {
					placeRider(second, 5);
					placeRider(third, 2);
					placeRider(fifth, 3);
				}
				if (getSize() >= 7) {
					Rider sixth = getRiderAt(6);
					Rider seventh = getRiderAt(7);
					if (!(sixth == null || seventh == null)) {
						placeRider(sixth, 7);
						placeRider(seventh, 6);
					}
				}
			} else {
				Rider second = getRiderAt(2);
				Rider fifth = getRiderAt(5);
				if (!(second == null || fifth == null)) {
					placeRider(second, 5);
					placeRider(fifth, 2);
				}
			}
		}
	}

	/**
	 * Matches by identity and empties only the first such slot; the slot count is unchanged.
	 */
	public boolean removeRider(Rider rider) {
		int i = 0;
		while (i < this.squad.size()) {
			if (this.squad.get(i) != rider) {
				i++;
			} else {
				this.squad.set(i, null);
				return true;
			}
		}
		return false;
	}

	/**
	 * i is 1-based: clearFrom(1) empties every slot, i past the end does nothing, and i below 1
	 * makes set throw.
	 */
	public void clearFrom(int i) {
		for (int j = i - 1; j < this.squad.size(); j++) {
			this.squad.set(j, null);
		}
	}

	/**
	 * In the final phase, a rider not under 21 is removed. In every other case his slot decides:
	 * reserved slots use the active junior and country restrictions, the young-rider slot uses the
	 * under-23 rule when required, and other slots are kept.
	 */
	public void removeIneligible(int index) {
		for (int i = 1; i <= getSize(); i++) {
			Rider slotRider = getRiderAt(i);
			if (slotRider != null) {
				boolean isNotEligible = false;
				if (this.rules.isFinalPhase() && !slotRider.isWithin21Since(index)) {
					isNotEligible = true;
				} else if (this.rules.isReservedSlot(i)) {
					isNotEligible = this.rules.isJuniorRestricted() && !slotRider.isWithin21Since(index)
							|| this.rules.isNativeRestricted() && !slotRider.getCountry().equals(this.country);
				} else {
					isNotEligible = this.rules.isYoungRiderAt(i) && this.rules.isYoungRiderRequired()
							&& !slotRider.isWithin23Since(index);
				}
				if (isNotEligible) {
					removeRider(slotRider);
				}
			}
		}
	}

	/**
	 * Does not clear the rider's old slot, so a move must overwrite that slot too, as the swaps
	 * here do.
	 */
	public void placeRider(Rider rider, int slot) {
		this.squad.set(slot - 1, rider);
	}

	/**
	 * The order of the checks decides which failure is reported; an empty young-rider slot passes
	 * the age check.
	 */
	public MatchSquadPreparedResult validateSquad(int heats) {
		final MatchSquadPreparedResult reserveResult = checkReserves(heats);
		if (reserveResult != MatchSquadPreparedResult.OK) {
			return reserveResult;
		}
		if (countNatives(heats) < this.rules.getSquadSize()) {
			return MatchSquadPreparedResult.NotEnoughNativePlayers;
		}
		if (countFilledSlots() < this.rules.getReserveCount()) {
			return MatchSquadPreparedResult.NotEnoughPlayers;
		}
		Rider young = getYoungRider();
		if (young != null && !young.isWithin23Since(heats)) {
			return MatchSquadPreparedResult.YoungRiderIsNotYoung;
		}
		if (!this.rules.isUnder24Required() || hasYoungRider(heats)) {
			return MatchSquadPreparedResult.OK;
		}
		return MatchSquadPreparedResult.NoU24PlayerFound;
	}

	/**
	 * List.contains uses Rider.equals, unlike the identity checks in getSlotOf and removeRider.
	 */
	public boolean isSelected(Rider rider) {
		return this.squad.contains(rider);
	}

	/**
	 * Keeps each rider in his slot only if allowedRiders contains him; other slots stay empty.
	 */
	public SquadBuilder copyWithRiders(ArrayList<Rider> allowedRiders) {
		SquadBuilder result = new SquadBuilder(this.rules, this.country);
		for (int i = 1; i <= getSize(); i++) {
			Rider currentRider = getRiderAt(i);
			if (currentRider != null && allowedRiders.contains(currentRider)) {
				result.placeRider(currentRider, i);
			}
		}
		return result;
	}

	public ArrayList<Rider> buildRiderList(GameDate date) {
		return RiderPool.filterRidersFor(this.squad, date);
	}

	public int getSize() {
		return this.squad.size();
	}

	/**
	 * Empty slots count in the divisor: 6 riders totalling 300 in 8 slots give 37.5.
	 */
	public float getAverageRating() {
		float total = 0.0f;
		for (Rider rider : this.squad) {
			if (rider != null) {
				total += rider.getSpeed();
			}
		}
		return total / this.squad.size();
	}

	public ArrayList<Rider> getRiders() {
		ArrayList<Rider> result = new ArrayList<Rider>();
		for (Rider rider : this.squad) {
			if (rider != null) {
				result.add(rider);
			}
		}
		return result;
	}

	/**
	 * Returns null both for an empty slot and for an out-of-range slot number.
	 */
	public Rider getRiderAt(int slot) {
		if (slot <= 0 || slot > this.squad.size()) {
			return null;
		}
		return this.squad.get(slot - 1);
	}

	public int getSlotOf(Rider rider) {
		for (int i = 0; i < this.squad.size(); i++) {
			if (this.squad.get(i) == rider) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Returns the backing list itself, so changes made through it alter this squad.
	 */
	public ArrayList<Rider> getSlots() {
		return this.squad;
	}

	public ArrayList<Rider> getNonFixedRiders() {
		final ArrayList<Rider> result = new ArrayList<Rider>();
		for (final Rider rider : this.squad) {
			if (!this.rules.isLockedSlot(getSlotOf(rider)) && rider != null) {
				result.add(rider);
			}
		}
		return result;
	}

	public ArrayList<Rider> getReserveRiders() {
		final ArrayList<Rider> reserveRiders = new ArrayList<Rider>();
		for (final Rider rider : this.squad) {
			if (rider != null && this.rules.isReservedSlot(getSlotOf(rider))) {
				reserveRiders.add(rider);
			}
		}
		return reserveRiders;
	}

	/**
	 * Null when no young rider is required, when the squad is shorter than that slot, or when the
	 * slot is empty.
	 */
	public Rider getYoungRider() {
		if (this.rules.isYoungRiderRequired()) {
			final int youngRiderIndex = this.rules.getYoungRiderSlot() - 1;
			if (this.squad.size() > youngRiderIndex) {
				return this.squad.get(youngRiderIndex);
			}
		}
		return null;
	}

	/**
	 * Compares slot by slot by identity; differing sizes count as different.
	 */
	public boolean differsFrom(SquadBuilder otherSquad) {
		if (getSize() != otherSquad.getSize()) {
			return true;
		}
		for (int i = 1; i <= getSize(); i++) {
			if (getRiderAt(i) != otherSquad.getRiderAt(i)) {
				return true;
			}
		}
		return false;
	}
}

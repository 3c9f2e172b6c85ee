/*
 * Abstract rider holding identity (number, names, country), a start offset, a lap counter, an
 * optional current section with a date range, and a list of team contacts kept without duplicates.
 * The start offset is subtracted from the caller's time for getElapsed and the window checks, each
 * inclusive of its bound. Subclasses supply speed, lane position, grip curve, grip factor and the
 * control flag. The display and random visibility checks build on these. The static comparators
 * sort riders by speed, name or start offset.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import java.util.ArrayList;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public abstract class Rider {
    private int number;
    private String firstName;
    protected String lastName;
    protected Country country;
    /**
     * Subtracted from the time passed to getElapsed and every isWithin check.
     */
    protected int startOffset;
    /**
     * Counts only while a queried date lies inside its start and end; cleared by clearSection.
     */
    private Injury currentSection;
    protected int lap;
    /**
     * addContact keeps entries unique by equals.
     */
    private ArrayList<Team> contacts = new ArrayList<>();

    public Rider(int number, String firstName, String lastName, Country country, int startOffset) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.startOffset = startOffset;
    }

    public boolean isExcluded() {
        return false;
    }

    /**
     * Inclusive bound. With an offset of 100, a time of 119 gives 19 <= 19, so it is true; 120 is
     * false.
     */
    private boolean isWithinWindow(int currentTimeMs, int windowSeconds) {
        return currentTimeMs - this.startOffset <= windowSeconds;
    }

    public boolean isWithin19Since(int currentTimeMs) {
        return isWithinWindow(currentTimeMs, 19);
    }

    public boolean isWithin24Since(int currentTimeMs) {
        return isWithinWindow(currentTimeMs, 24);
    }

    public boolean isWithin23Since(int currentTimeMs) {
        // Same inclusive check as isWithinWindow, written inline.
        return currentTimeMs - this.startOffset <= 23;
    }

    public void clearSection() {
        this.currentSection = null;
    }

    public abstract TrackSurface getGripCurve();

    public abstract float getLanePosition();

    public abstract float getSpeed();

    public abstract float getCurrentSpeed();

    public abstract boolean isPlayerControlled();

    public boolean removeContact(Team team) {
        return this.contacts.remove(team);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSection(Injury section) {
        this.currentSection = section;
    }

    public abstract void setSpeed(float speed);

    public void setLap(int lap) {
        this.lap = lap;
    }

    public String getInitialName() {
        return getAbbreviatedName(1);
    }

    /**
     * Uses the first prefixChars letters if the first name is that long, otherwise only its first
     * letter, and falls back to the full name when the first name is empty. For example, "Ab" and
     * "Cd" with 2 give "Ab. Cd", and with 5 give "A. Cd". A prefix count of 0 gives ". Cd".
     */
    public String getAbbreviatedName(int prefixChars) {
        if (this.firstName.length() >= prefixChars) {
            return firstName.substring(0, prefixChars) + ". " + lastName;
        }
        if (this.firstName.length() >= 1) {
            return firstName.substring(0, 1) + ". " + lastName;
        }
        return getFullName();
    }

    public boolean isNotHidden() {
        // The subclass grip factor is the chance given to ChanceRoller.rollBasic; the name counts
        // as shown when that roll does not hit. The result is random per call.
        float chance = getGripFactor();
        boolean hit = ChanceRoller.rollBasic(chance);
        return !hit;
    }

    public boolean addContact(Team team) {
        // Returns false for a team already present; otherwise returns the list's add result.
        if (!this.contacts.contains(team)) {
            return this.contacts.add(team);
        }
        return false;
    }

    public int getElapsed(int currentTimeMs) {
        return currentTimeMs - this.startOffset;
    }

    public abstract void applyDelta(float delta1, float delta2);

    public Country getCountry() {
        return this.country;
    }

    public abstract float getGripFactor();

    public int getStartOffset() {
        return this.startOffset;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFullName() {
        return this.firstName + " " + lastName;
    }

    public int getNumber() {
        return this.number;
    }

    public Injury getSectionAt(GameDate gameDate) {
        // Returns the section only when the date's millis fall in the inclusive range [start,
        // end]; otherwise, or with no section, it returns null.
        if (this.currentSection != null) {
            long timeInMillis = gameDate.getTimeMillis();
            if (timeInMillis >= this.currentSection.getStart().getTimeMillis()
                    && timeInMillis <= this.currentSection.getEnd().getTimeMillis()) {
                return this.currentSection;
            }
        }
        return null;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getLap() {
        return this.lap;
    }

    public Team getContact(int index) {
        // An index at or past the size gives null; a negative index reaches ArrayList.get, which
        // throws.
        if (this.contacts.size() > index) {
            return this.contacts.get(index);
        }
        return null;
    }

    public int getContactCount() {
        return this.contacts.size();
    }

    public boolean hasContactMatching(TrackInfo track) {
        // Stops at the first contact team that accepts the track; with no contacts the result is
        // false.
        for (Team t : this.contacts) {
            if (t.acceptsRestriction(track))
                return true;
        }
        return false;
    }

    public boolean sharesNameWith(Rider other) {
        // Needs equal last names. Then both first names must either be non-empty with the same
        // first character (case-sensitive), or have equal lengths when at least one is empty,
        // which means both are empty.
        if (this.lastName.equals(other.getLastName())) {
            if (this.firstName.length() > 0 && other.getFirstName().length() > 0) {
                if (this.firstName.charAt(0) == other.getFirstName().charAt(0))
                    return true;
            } else if (this.firstName.length() == other.getFirstName().length()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasContacts() {
        return this.contacts.size() > 0;
    }

    public boolean hasContact(Team otherContact) {
        return this.contacts.contains(otherContact);
    }

    public boolean isInSection(GameDate gd) {
        return getSectionAt(gd) != null;
    }

    public boolean isWithin21Since(int currentTimeMs) {
        return currentTimeMs - this.startOffset <= 21;
    }

    public boolean hasCompletedLap() {
        return this.lap > 0;
    }

    /**
     * Ascending by subclass speed; reverseProgressOrder swaps the arguments to put the fastest
     * first.
     */
    public static Comparator<Rider> progressOrder = new Comparator<Rider>() {
        @Override
        public int compare(Rider o1, Rider o2) {
            return Float.compare(o1.getSpeed(), o2.getSpeed());
        }
    };
    public static Comparator<Rider> reverseProgressOrder = new Comparator<Rider>() {
        @Override
        public int compare(Rider o1, Rider o2) {
            return progressOrder.compare(o2, o1);
        }
    };
    /**
     * Orders by last name, then first name, using case-sensitive String.compareTo.
     */
    public static Comparator<Rider> nameOrder = new Comparator<Rider>() {

        @Override
        public int compare(Rider o1, Rider o2) {
            int r = o1.getLastName().compareTo(o2.getLastName());
            return r == 0 ? o1.getFirstName().compareTo(o2.getFirstName()) : r;
        }
    };
    public static Comparator<Rider> startOffsetOrder = new Comparator<Rider>() {
        @Override
        public int compare(Rider o1, Rider o2) {
            // Ascending start offset, compared by subtraction.
            return o1.getStartOffset() - o2.getStartOffset();
        }
    };
}

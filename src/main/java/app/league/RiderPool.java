/*
 * Holds riders keyed by number and offers queries that filter them by age band, country, contracts
 * and the date-bound section state. The static helpers work on any collection or array, while
 * instance queries read the riders map, which a subclass must create before use. Several queries
 * share findRidersWithEvents, which keeps riders of one country in an age band who have a contact
 * with any of the given teams.
 */
package app.league;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public abstract class RiderPool {

    /**
     * Keyed by Rider.getNumber(); addRider replaces an entry with the same number.
     */
    protected HashMap<Integer, Rider> riders;

    /**
     * Filters out riders by given criteria
     *
     * @param riders Riders to be filtered
     * @param allowNotWithin21 Keep riders that are not within 21 in the given season
     * @param allowWithin21 Keep riders that are within 21 in the given season
     * @param nationality Keep only riders of given country.
     * Set null to include every nationality
     * @param allowMale Keep riders for which hasCompletedLap() is true
     * @return Riders that meet criteria
     */
    public static ArrayList<Rider> filterRiders(
            Collection<Rider> riders, int season,
            boolean allowNotWithin21, boolean allowWithin21,
            Country nationality, boolean allowMale
    ) {
        // Works on a copy, so the caller's collection is untouched. Each && pair binds before ||,
        // so any one matching clause removes the rider, and the index steps back so the shifted
        // rider is not skipped. With allowNotWithin21 false and allowWithin21 true, only riders
        // within 21 for the season remain.
        ArrayList<Rider> list = new ArrayList<>(riders);
        for (int i = 0; i < list.size(); i++) {
            Rider rider = list.get(i);
            boolean removable
                    = !allowNotWithin21 && !rider.isWithin21Since(season)
                    || !allowWithin21 && rider.isWithin21Since(season)
                    || nationality != null && rider.getCountry() != nationality
                    || !allowMale && rider.hasCompletedLap();
            if (removable) {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    public static ArrayList<Rider> filterRidersFor(ArrayList<Rider> riders, GameDate date) {
        ArrayList<Rider> list = new ArrayList<>();
        for (Rider rider : riders) {
            // Null entries are skipped; a rider is kept only when isInSection is true for the
            // date.
            if (rider != null && rider.isInSection(date)) {
                list.add(rider);
            }
        }
        return list;
    }

    public static Rider findRiderById(Rider[] all, int uid) {
        for (Rider rider : all) {
            if (rider == null) {
                continue;
            }
            if (rider.getNumber() == uid) {
                return rider;
            }
        }
        return null;
    }

    private ArrayList<Rider> findRidersWithEvents(
            Country restriction, boolean main, boolean junior, int season, Team... teams
    ) {
        ArrayList<Rider> list = new ArrayList<>();
        for (Rider rider : riders.values()) {
            // Exact match only: a null restriction keeps just riders whose country is null, unlike
            // getRidersByCountry.
            if (rider.getCountry() != restriction) {
                continue;
            }
            // main requires within 21 and junior within 19 for the season; with both false the
            // season is ignored.
            if (main && !rider.isWithin21Since(season)
                    || junior && !rider.isWithin19Since(season)) {
                continue;
            }
            for (Team team : teams) {
                if (rider.hasContact(team)) {
                    list.add(rider);
                    // break keeps a rider from being added once per matching team; with no teams
                    // given, nobody is returned.
                    break;
                }
            }
        }
        return list;
    }

    public boolean addRider(Rider rider) {
        // Returns true only when a rider with the same number was already stored and has now been
        // replaced.
        return riders.put(rider.getNumber(), rider) != null;
    }

    public void clear() {
    }

    public void updateRating(Rider rider, float rating) {
        rider.setSpeed(rating);
    }

    public ArrayList<Rider> getFreeAgents(Country country) {
        ArrayList<Rider> riders = new ArrayList<>();
        for (Rider rider : this.riders.values()) {
            boolean isCountryRider = false;
            // A rider counts as tied to the country when any contact is a LeagueTeam whose league
            // belongs to it; contacts with other team kinds, such as national teams, do not count.
            for (int i = 0; i < rider.getContactCount(); i++) {
                Team currentTeam = rider.getContact(i);
                if (currentTeam instanceof LeagueTeam
                        && ((LeagueTeam) currentTeam).getLeague().getCountry() == country) {
                    isCountryRider = true;
                    break;
                }
            }
            if (!isCountryRider) {
                riders.add(rider);
            }
        }
        return riders;
    }

    public ArrayList<Rider> getCountryRiders(Country nationality, int year, Team... teams) {
        return findRidersWithEvents(nationality, true, false, year, teams);
    }

    public ArrayList<Rider> getRidersFor(Country country, int season) {
        // Riders within 21 for the season, of the given country or of any country when it is null,
        // whose hasCompletedLap is false.
        return getFilteredRiders(season, false, true, country, false);
    }

    public ArrayList<Rider> getActiveRiders(Country country, int season) {
        ArrayList<Rider> riders = getRidersFor(country, season);
        for (int i = 0; i < riders.size(); i++) {
            // Riders that have any contact are dropped, stepping the index back after each
            // removal.
            if (riders.get(i).hasContacts()) {
                riders.remove(i);
                i--;
            }
        }
        return riders;
    }

    public Rider getRiderById(int key) {
        return riders.get(key);
    }

    public Rider getRiderByName(String firstName, String lastName) throws Exception {
        // HashMap order is unspecified, so with duplicate names any one of them may be returned; a
        // miss throws a checked Exception.
        for (Rider rider : riders.values()) {
            if (rider.getFirstName().equals(firstName)
                    && rider.getLastName().equals(lastName)) {
                return rider;
            }
        }
        throw new Exception("Cannot find player by name: " + firstName + " " + lastName);
    }

    public ArrayList<Rider> getAllRiders() {
        return new ArrayList<>(riders.values());
    }

    public ArrayList<Rider> getFilteredRiders(
            int season, boolean allowNotWithin21, boolean allowWithin21,
            Country nationality, boolean allowMale
    ) {
        return filterRiders(riders.values(), season, allowNotWithin21, allowWithin21, nationality, allowMale);
    }

    public ArrayList<Rider> getReserveRiders(Country country, int year, Team... teams) {
        return findRidersWithEvents(country, false, true, year, teams);
    }

    public ArrayList<Rider> getRidersByCountry(Country restriction) {
        ArrayList<Rider> list = new ArrayList<>();
        for (Rider rider : riders.values()) {
            if (restriction == null) {
                list.add(rider);
                continue;
            }
            if (rider.getCountry() == restriction) {
                list.add(rider);
            }
        }
        return list;
    }

    public ArrayList<Rider> getRidersPlaying(Country country, Team... teams) {
        // Season 0 has no effect here because both age flags are false.
        return findRidersWithEvents(country, false, false, 0, teams);
    }

    public void resetAll() {
        for (Rider rider : riders.values()) {
            rider.clearSection();
        }
    }

    public void assignNumber(Rider rider, int newNumber) {
        rider.setLap(newNumber);
    }

    public void setContract(Rider rider, Injury injury) {
        rider.setSection(injury);
    }
}

/*
 * Answers queries over tracks that a subclass stores twice, in a map by id and in a list. Lookup
 * by file name, getTracks and countActive read the list. The filters, random pick, city lookup,
 * sorted array and applyActiveIds read the map values. Both collections must hold the same tracks
 * for the results to agree. Results built from the map follow HashMap iteration order, which is
 * unspecified.
 */
package app.league;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public abstract class TrackCatalog {
    protected HashMap<Integer, TrackInfo> tracksById;
    protected ArrayList<TrackInfo> tracks;
    /**
     * Compares titles with String.compareTo, so the order is case-sensitive by character code, not
     * by locale.
     */
    private static Comparator<TrackInfo> trackNameComparator = new Comparator<TrackInfo>() {
        public int compare(TrackInfo o1, TrackInfo o2) {
            return o1.getTitle().compareTo(o2.getTitle());
        }
    };

    /**
     * Returns null for an empty list, which also avoids nextInt(0) throwing. Otherwise each index
     * has the same chance of being drawn from the given Random.
     */
    public static TrackInfo pickRandom(ArrayList<TrackInfo> list, Random random) {
        int count=list.size();
        if (count > 0) {            
            return list.get(random.nextInt(count));
        }
        return null;
    }

    /**
     * Matches getLocation() exactly and case-sensitively. Throws instead of returning null when no
     * track matches.
     */
    public TrackInfo findByFileName(String fileName) throws Exception {
        for (TrackInfo trackInfo : tracks) {
            if (trackInfo.getLocation().equals(fileName)) {
                return trackInfo;
            }
        }
        throw new Exception("Cannot find track by file name: " + fileName);
    }

    public ArrayList<TrackInfo> getTracks() {
        return this.tracks;
    }

    /**
     * Scans the list, not the map, counting tracks whose isAvailable() is true.
     */
    public int countActive() {
        int count=0;
        for (TrackInfo track : tracks) {
            if (track.isAvailable()) {
                ++count;
            }
        }
        return count;
    }

    // Tracks that still have a price and are not bought yet.
    public int countLockedTracks() {
        return tracks.size() - countActive();
    }

    /**
     * Compares prestige and country by identity. With no match, pickRandom yields null. Candidates
     * follow map iteration order, so the same Random state can pick a different track if that
     * order changes.
     */
    public TrackInfo randomTrack(Random random, TrackPrestige prestige, Country country) {
        ArrayList arr = new ArrayList();
        for (TrackInfo track : tracksById.values()) {
            if (track.getPrestige() == prestige && track.getCountry() == country) {
                arr.add(track);
            }
        }
        return pickRandom(arr, random);
    }

    /**
     * Matches the city against getTitle() exactly. If several tracks share a title, the first one
     * met in map order wins.
     */
    public TrackInfo findByCity(String city) throws Exception {
        for (TrackInfo trackInfo : tracksById.values()) {
            if (trackInfo.getTitle().equals(city)) {
                return trackInfo;
            }
        }
        throw new Exception("Cannot find track by city: " + city);
    }

    /**
     * Returns null for an unknown id.
     */
    public TrackInfo getTrackById(int id) {
        return tracksById.get(id);
    }

    public ArrayList<TrackInfo> tracksInCountry(Country country) {
        ArrayList arr = new ArrayList();
        for (TrackInfo track : tracksById.values()) {
            if (track.getCountry() == country) {
                arr.add(track);
            }
        }
        return arr;
    }

    public ArrayList<TrackInfo> tracksWithPrestige(TrackPrestige prestige) {
        ArrayList arr = new ArrayList();
        for (TrackInfo track : tracksById.values()) {
            if (track.getPrestige() == prestige) {
                arr.add(track);
            }
        }
        return arr;
    }

    /**
     * Builds a new map on each call. A country's list is created the first time one of its tracks
     * is seen, so only countries with at least one track become keys.
     */
    public HashMap<Country, ArrayList<TrackInfo>> tracksByCountry() {
        HashMap result = new HashMap();
        for (TrackInfo track : tracksById.values()) {
            Country country = track.getCountry();
            if (!result.containsKey(country)) {
                result.put(country, new ArrayList());
            }
            ((ArrayList)result.get(country)).add(track);
        }
        return result;
    }

    /**
     * Skips tracks of any other prestige before grouping, so a country with no track of this
     * prestige gets no key.
     */
    public HashMap<Country, ArrayList<TrackInfo>> tracksByCountryWithPrestige(TrackPrestige prestige) {
        HashMap result = new HashMap();
        for (TrackInfo track : tracksById.values()) {
            if (track.getPrestige() != prestige) continue;
            Country country = track.getCountry();
            if (!result.containsKey(country)) {
                result.put(country, new ArrayList());
            }
            ((ArrayList)result.get(country)).add(track);
        }
        return result;
    }

    /**
     * Sorts a new list holding the map values by trackNameComparator and returns it as an array.
     */
    public TrackInfo[] toSortedArray() {
        ArrayList arr = new ArrayList(this.tracksById.values());
        Collections.sort(arr, trackNameComparator);
        return (TrackInfo[])arr.toArray(new TrackInfo[0]);
    }
    /**
     * Claims each track whose id is in activeIds and releases every other track in the map.
     */
    public void applyActiveIds(ArrayList<Integer> activeIds) {
        for (TrackInfo track : tracksById.values()) {
            if (activeIds.contains(track.getTrackId())) {
                track.claim();
                continue;
            }
            track.release();
        }
    }
}

/*
 * Splits the tracks of a catalog into four groups by country and puts each group in a fixed
 * display order. getTracks keeps the tracks whose country maps to this constant through
 * fromCountry. Every country other than Poland, Great Britain and Sweden, including null, maps to
 * RestOfTheWorld. It then sorts the kept tracks through the comparator, which ranks each track by
 * its position in the title list for its group.
 */
package pl.fennoria.speedwaychallenge21.game.enums;

import app.league.TrackCatalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public enum TrackGroup
{

    Poland, GreatBritain, Sweden, RestOfTheWorld;
    /**
     * A track's index in its group's array is its sort key. Titles match through exact,
     * case-sensitive equals against getTitle.
     */
    private static final String[] POLISH_TRACKS = {
            "Leszno", "Gorzów Wlkp.", "Wrocław", "Zielona Góra", "Częstochowa", "Lublin", "Grudziądz", "Toruń", "Rybnik",
            "Gniezno", "Łódź", "Gdańsk", "Tarnów", "Ostrów Wlkp.", "Bydgoszcz", "Krosno", "Opole", "Poznań", "Rzeszów",
            "Rawicz", "Kraków", "Piła", "Warszawa", };

    private static final String[] BRITISH_TRACKS = {
            "Manchester", "Swindon", "Ipswich", "Wolverhampton", "Kings Lynn", "Peterborough", "Sheffield", "Leicester",
            "Glasgow", "Redcar", "Somerset", "Berwick", "Scunthorpe", "Edinburgh", "Eastbourne", "Newcastle",
            "Birmingham", "Poole", "Kent", "Cardiff", "Workington" };

    private static final String[] SWEDISH_TRACKS = {"Eskilstuna", "Malilla", "Vetlanda", "Vastervik", "Gislaved",
            "Kumla", "Motala", "Hallstavik", "Avesta", "Norrkoeping", "Nykoeping", "Hagfors" };

    private static final String[] OTHER_TRACKS = {"Daugavpils", "Landshut", "Wittstock", "Horsens", "Vojens", "Praha",
            "Slany", "Balakovo", "Krsko", "Lamothe-Landerron" };

    private static TrackGroup fromCountry(Country country)
    {
        if (country == Country.Poland)
            return Poland;

        if (country == Country.GreatBritain)
            return GreatBritain;

        if (country == Country.Sweden)
            return Sweden;

        return RestOfTheWorld;
    }

    /**
     * Each constant holds its own comparator instance, so trackIndex reads the list for the
     * constant doing the sorting. Subtracting two indexes cannot overflow, because both lie
     * between 0 and the list length.
     */
    private Comparator<TrackInfo> TrackScreenOrderComparator = new Comparator<TrackInfo>()
    {
        public int compare(TrackInfo t1, TrackInfo t2)
        {
            return trackIndex(t1) - trackIndex(t2);
        }

    };

    // Tracks missing from the group's list are placed after all listed ones
    private int trackIndex(TrackInfo track)
    {
        String[] tracks;
        if (this == Poland)
            tracks = POLISH_TRACKS;
        else if (this == GreatBritain)
            tracks = BRITISH_TRACKS;
        else if (this == Sweden)
            tracks = SWEDISH_TRACKS;
        else
            tracks = OTHER_TRACKS;
        for (int i = 0; i < tracks.length; i++)
            if (tracks[i].equals(track.getTitle()))
                return i;

        // All unlisted tracks share this one index and so tie. Collections.sort is stable, so tied
        // tracks keep their catalog order.
        return tracks.length;
    }

    public TrackInfo[] getTracks(TrackCatalog tracks)
    {
        List<TrackInfo> result = new ArrayList<TrackInfo>();
        for (TrackInfo track : tracks.getTracks())
            if (fromCountry(track.getCountry()) == this)
                result.add(track);
        // For Sweden, a track titled Kumla gets index 5 and sorts before Motala at 6, and any
        // title missing from the list gets 12 and goes last.
        Collections.sort(result, TrackScreenOrderComparator);
        // When no catalog track maps to this group, the result is an empty array.
        return result.toArray(new TrackInfo[0]);
    }

}

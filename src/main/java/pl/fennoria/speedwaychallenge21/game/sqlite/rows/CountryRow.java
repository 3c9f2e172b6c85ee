/*
 * Holds a country constant name and an int rank, and turns the name into a Country on request.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.Country;

public class CountryRow {
    public int id;
    public String countryName;
    public int rank;

    public Country getCountry()
    {
        return Country.valueOf(countryName);
    }

    /**
     * A rank of zero or any negative value counts as no rank.
     */
    public boolean hasRank()
    {
        return rank > 0;
    }
}

/*
 * Converts between a Rider model and flat public fields: fromModel copies rider data out, and
 * toModel builds a StandardRider from it. The two are not exact inverses, because fromModel never
 * sets rating or power, so a round trip yields 0.0 for both.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;

public class TeamRow {
    /**
     * Number goes to id, start offset to number, the country's constant name to countryCode, first
     * name to name and last name to code.
     */
    public static TeamRow fromModel(Rider rider) {
        TeamRow teamRow = new TeamRow();
        teamRow.id = rider.getNumber();
        teamRow.number = rider.getStartOffset();
        teamRow.countryCode = rider.getCountry().name();
        teamRow.name = rider.getFirstName();
        teamRow.code = rider.getLastName();

        return teamRow;
    }

    public int id;
    public String name;
    public String code;
    public int number;
    public String countryCode;
    public float rating;
    public float power;

    /**
     * Arguments go as id, name, code, country, number, rating, power; countryCode must exactly
     * match a Country constant name or valueOf throws.
     */
    public StandardRider toModel() {
        return new StandardRider(id, name, code, Country.valueOf(countryCode), number, rating, power);
    }
}

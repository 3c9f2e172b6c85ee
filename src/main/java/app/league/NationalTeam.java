/*
 * A team that represents a nationality and accepts only the National team type.
 */
package app.league;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class NationalTeam extends Team {

    public NationalTeam(int id, String renlenexName, String shortName, String city,
            String country, int rating, Country nationality) {
        super(id, renlenexName, shortName, city, country, rating, nationality);
    }

    @Override
    public boolean acceptsType(TeamType type) {
        // Any other type, League included, is refused; LeagueTeam mirrors this for League.
        if (type.equals(TeamType.National)) {
            return true;
        }
        return false;
    }

    @Override
    public String getCode() {
        return "NationalTeam";
    }
}

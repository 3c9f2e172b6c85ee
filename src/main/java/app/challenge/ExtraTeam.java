/*
 * Team variant that accepts only the Extra team type and reports the fixed code "ExtraTeam"; all
 * other data and behaviour come from the base team.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class ExtraTeam extends Team {
    public ExtraTeam(int number, String name, String nationalName, String nickName, String logoName,
                     int type, Country country) {
        super(number, name, nationalName, nickName, logoName, type, country);
    }

    @Override
    public boolean acceptsType(TeamType teamType) {
        // A null team type throws here, because equals is called on the argument.
        if (teamType.equals(TeamType.Extra)) return true;
        return false;
    }

    @Override
    public String getCode() {
        return "ExtraTeam";
    }
}

/*
 * Team variant that accepts only the Classic team type, reports the fixed code "ClassicTeam", and
 * shows its name as the short name followed by its stored type number.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class ClassicTeam extends Team {

    private int type;

    public ClassicTeam(int number, String name, String nationalName, String nickName,
                       String logoName, int staticSpeedAverage, Country country, int type) {
        super(number, name, nationalName, nickName, logoName, staticSpeedAverage, country);
        this.type = type;
    }

    @Override
    public boolean acceptsType(TeamType teamType) {
        // A null team type throws here, since equals is called on the argument.
        if (teamType.equals(TeamType.Classic)) return true;
        return false;
    }

    @Override
    public String getName() {
        // Example: short name "ABC" with type 2 gives "ABC 2".
        return getShortName() + " " + type;
    }

    @Override
    public String getCode() {
        return "ClassicTeam";
    }
}

/*
 * Looks up rankings by rules type and squad rules by round. For a league team, resultsFor reads
 * the stage's or round's rules, picked by isStage. A national team gets defaultResults, and any
 * other team gets null. Subclasses must fill the three maps and the default.
 */
package app.match.squad;

import java.util.HashMap;

import app.league.LeagueTeam;
import app.league.NationalTeam;
import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;

public abstract class StandingsBase {

    protected HashMap<IndividualRulesType, IndividualRace> rankingsByRules;
    protected HashMap<Integer, SquadRules> roundResults;
    protected SquadRules defaultResults;

    public IndividualRace rankingFor(IndividualRulesType type) {
        return rankingsByRules.get(type);
    }

    public SquadRules resultsFor(Team team, int round, boolean isStage) {
        if (team instanceof LeagueTeam) {
            LeagueTeam lt = (LeagueTeam)team;
            return isStage ? lt.getStage(round).getRules() : lt.getRound(round).getRules();
        } else if (team instanceof NationalTeam) {
            return defaultResults;
        }

        return null;
    }

    public SquadRules resultsForRound(int round) {
        return roundResults.get(round);
    }
}

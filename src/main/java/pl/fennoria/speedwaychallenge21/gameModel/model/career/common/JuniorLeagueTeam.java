/*
 * A junior division that adds four rider limits selected by type, reports a match limit of 0, and
 * prefixes its display name with "j".
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import app.league.League;
import app.match.squad.SquadRules;

public class JuniorLeagueTeam extends Division {
    private int r1, r2, r3, r4;

    /**
     * Both roundCount and roundsCount pass unchanged to the Division constructor; the last four
     * arguments become the rider limits.
     */
    public JuniorLeagueTeam(int roundCount, String title, int roundsCount, int passingTeamCount, int number, SquadRules rules, League league, int r1, int r2, int r3, int r4) {
        super(roundCount, title, roundsCount, passingTeamCount, number, rules, league);

        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
        this.r4 = r4;
    }

    @Override
    public int getRiderLimit(int type) {
        // Types 1 to 4 map to r1 to r4 and any other type gets 0; for example, getRiderLimit(3)
        // returns r3 and getRiderLimit(5) returns 0.
        switch (type) {
            case 1:
                return r1;
            case 2:
                return r2;
            case 3:
                return r3;
            case 4:
                return r4;

            default:
                return 0;
        }
    }

    @Override
    public String getDisplayName() {
        return "j" + super.getDisplayName();
    }

    @Override
    public int getMatchLimit() {
        return 0;
    }
}

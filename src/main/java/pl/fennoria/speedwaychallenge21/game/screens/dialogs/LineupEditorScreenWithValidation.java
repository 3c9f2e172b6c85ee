/*
 * Narrows the lineup editor so that only a lineup whose validation for the manager's year returns
 * OK can be saved. It also hides the button that switches to the other side.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import app.league.season.TeamSeasonManager;
import app.match.squad.SquadBuilder;

public class LineupEditorScreenWithValidation extends LineupEditorScreen {

    public LineupEditorScreenWithValidation(TeamSeasonManager manager, boolean home) {
        super(manager, home);
        if (home) {
            rightButton.setVisible(false);
        } else {
            leftButton.setVisible(false);
        }
    }

    @Override
    protected boolean isValidLineup(SquadBuilder lineup) {
        return lineup.validateSquad(manager.getYear()) == MatchSquadPreparedResult.OK;
    }

}

/*
 * Player-career version of the load screen: its slots are built as PlayerCareerTables from game
 * storage under the player-career slot type. A free slot opens NewPlayerScreen with the tutorial
 * session given to this screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import app.league.season.TutorialSession;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;

public class PlayerCareerLoadScreen extends LoadCareerScreen {
    private TutorialSession session;

    public PlayerCareerLoadScreen(TutorialSession session) {
        this.session = session;
    }

    @Override
    BaseScreen createCareerScreen(CareerTables c) {
        // Cast holds because createCareer below builds only PlayerCareerTables, and refreshSlots
        // stores those on the play buttons.
        return new NewPlayerScreen(session, (PlayerCareerTables) c, 2);
    }

    @Override
    CareerTables createCareer(int slotId) {
        return new PlayerCareerTables(game.getStorage(), slotId);
    }

    @Override
    SaveFileSlotType getSaveFileSlotType() {
        return SaveFileSlotType.PLAYER_CAREER;
    }
}

/*
 * Waits for the online logo textures and then opens the rooms lobby for the given tutorial
 * session: startLoading starts the load, each frame polls update() until it reports completion,
 * then createGameObjects shows the lobby.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import app.textures.OnlineLogoTextures;
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.game.screens.lobby.invite.RoomsLobbyScreen;

public class ChallengeLoadingScreen
        extends LoadingScreen {
    private TutorialSession session;
    private OnlineLogoTextures textures;

    public ChallengeLoadingScreen(TutorialSession  tournament) {
        this.session  = tournament;
        // this.game is already set here, since the superclass field initializer runs before this
        // constructor body.
        this.textures = this.game.getServices().getGame();
    }

    @Override
    public void createGameObjects() {
        this.game.showScreen(new RoomsLobbyScreen(this.session));
    }

    @Override
    public boolean isLoadComplete() {
        return this.textures.update();
    }

    @Override
    public void startLoading() {
        this.textures.load();
    }
}

/*
 * Waits for the core data of the game services and then opens one season screen chosen by target:
 * 0 opens the bike screen, 1 the rider info screen and 3 the transport screen. For 2 or any other
 * value createGameObjects shows no screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import app.league.season.SeasonSession;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BikeScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RiderInfoScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TransportScreen;

public class TransitionScreen
        extends LoadingScreen {
    private SeasonSession seasonSession;
    private int target;

    public TransitionScreen(SeasonSession  seasonSession, int  target) {
        this.seasonSession  = seasonSession;
        this.target  = target;
    }

    @Override
    public void createGameObjects() {
        switch (this.target) {
            case 0:
                this.game.showScreen(new BikeScreen(this.seasonSession));
                break;
            case 1:
                this.game.showScreen(new RiderInfoScreen(this.seasonSession));
                break;
            case 2:
            default:
                break;
            case 3:
                this.game.showScreen(new TransportScreen(this.seasonSession));
        }
    }

    @Override
    public boolean isLoadComplete() {
        // Polled each frame after show() has started loadBaseData; the chosen screen opens the
        // first time this is true.
        return this.gameSession.isCoreLoaded();
    }

    @Override
    public void startLoading() {
        this.gameSession.loadBaseData();
    }
}

/*
 * Base game class for race play that wires in the race factory and builds the race input processor
 * as its input handler. It keeps its own references to the purchase manager and consent screen
 * given at construction. The music setting is forwarded to the inherited ads object's
 * connection-change callback, together with whether a trial is available.
 */
package app.screen.race;

import app.game.AppGame;
import app.profile.DatabaseFileHelper;
import app.profile.PurchaseManager2;
import app.profile.RankedLabel;
import app.profile.Refreshable;
import app.profile.StoreObserver;
import app.race.RaceInputHandler;
import app.race.RiderController;
import app.resources.GameAssets;
import app.race.factory.RaceFactory;
import app.screen.input.RaceFactoryImpl;
import app.screen.input.RaceInputProcessor;
import app.screen.store.ConsentScreen;
import app.screen.store.ScreenFactory;

import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceEventHandler;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceView;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TouchControls;

public abstract class RaceScreen extends AppGame {

    private PurchaseManager2 settings2;
    private ConsentScreen ads2;

    protected RaceScreen(DatabaseFileHelper appFiles, StoreObserver storeId, GameAssets assets, PurchaseManager2 profileManager, ScreenFactory screenManager, ConsentScreen consentScreen, RankedLabel label, Refreshable diceRoller, TranslatedScreen screen) {

        // A new RaceFactoryImpl is created for each game, so its riders get touch steering
        // handlers.
        super(appFiles, storeId, assets, profileManager, screenManager, consentScreen, label, diceRoller, screen, new RaceFactoryImpl());

        this.settings2 = profileManager;
        this.ads2 = consentScreen;
    }

    public ConsentScreen getAds2() {
        return ads2;
    }

    public void setMusicEnabled(boolean musicEnabled) {
        // Trial availability is read at call time, so it reflects the purchase manager's current
        // state.
        ads.onConnectionChanged(settings2.isTrialAvailable(), musicEnabled);
    }

    @Override
    public RaceInputHandler createScreen(RiderController riderController, RaceView raceHud, TouchControls touchControls, RaceEventHandler raceEventHandler, RaceFactory raceFactory) {
        // The rider controller is passed on as the controls listener of the new input processor.
        return new RaceInputProcessor(riderController, raceHud, touchControls, raceEventHandler, raceFactory);
    }

}

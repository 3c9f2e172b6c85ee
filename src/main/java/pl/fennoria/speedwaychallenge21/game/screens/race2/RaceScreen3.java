/*
 * Race screen that drives the HUD from position numbers sent by a `SequencedRiderController`. The
 * screen registers itself as that controller's tick listener. `createController` stores the
 * controller in `renderer2` and `createHud` stores a `RaceHud2` built with `TutorialStrings`.
 * `createViews`, `dispose` and `onPositionChanged` use those fields, so the two factory methods
 * must run first. Touch input is turned off.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.league.season.LeagueSession;
import app.physics.RaceController;
import app.race.RaceTickListener;
import app.race.RiderController;
import app.race.SequencedRiderController;
import app.resources.GameAssets;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceHud2;

public class RaceScreen3 extends RaceScreen2 implements RaceTickListener {

    private SequencedRiderController renderer2;
    private RaceHud2 hud;
    private boolean initialized;

    public RaceScreen3(LeagueSession session, RaceSession raceDef) {
        super(session, raceDef);
    }

    @Override
    public void onPositionChanged(int position) {
        // Each number picks one HUD call. Case 2 also hides the renderer and then shows the
        // caption like case 3. Any unlisted number, such as the 0 sent on first resize, shows
        // plain text for that number.
        switch (position) {
            case 1:
                hud.showRiderList(position);
                break;
            case 2:
                renderer.hide();
                // falls through to show the caption
            case 3:
                hud.showCaption(position);
                break;
            case 4:
                hud.showFinishLine(position);
                break;
            case 5:
                hud.showStarting(position);
                break;
            case 10:
                hud.showStopped(position);
                break;
            case 20:
            case 18:
            case 16:
            case 28:
                hud.hideOverlay();
                break;
            case 24:
                hud.showPair(position);
                break;
            case 21:
            case 17:
                hud.showPair(position);
                break;
            case 19:
                hud.showCountdown(position);
                break;
            case 23:
            case 25:
                hud.hideOverlay();
                break;
            default:
                hud.showText(position);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Removes the listener added in `createViews`.
        renderer2.removeListener(this);
    }

    @Override
    protected RaceHud createHud(MenuSkin skin, GameAssets resources, Translator l, SpriteBatch batch, RaceStandings dialogFactory) {
        TutorialStrings strings = game.createGameScreen(l);
        hud = new RaceHud2(skin, resources, l, batch, dialogFactory, strings);
        return hud;
    }

    @Override
    protected RiderController createController(RaceController renderer) {
        renderer2 = new SequencedRiderController(game.getCache(), raceModel);
        return renderer2;
    }

    @Override
    public void createViews() {
        super.createViews();
        // Resets the renderer after the superclass has built the views, then starts listening for
        // position changes.
        renderer.resetState();
        renderer2.addListener(this);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Runs only on the first resize, sending position 0 so `hud.showText(0)` appears once the
        // layout is known.
        if(!initialized) onPositionChanged(0);
        initialized = true;
    }

    @Override
    protected boolean isTouchEnabled() {
        return false;
    }
}

/*
 * Extends the race HUD with a tutorial overlay: a full-parent image tinted black and a white
 * full-parent label. Each show method hides both and then shows the background on top. It then
 * raises the HUD widgets that the step points at, and finally sets and raises the label with the
 * text that formatter.tutorialStep returns for the given index. After that sequence the z-order
 * ends as background, then highlighted widgets, then label, so the text sits above everything.
 * hideOverlay removes both overlay actors again and leaves the highlighted widgets as they are.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceHud;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceStandings;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;

import app.resources.GameAssets;

public class RaceHud2 extends RaceHud {
    //tutorial
    private Label messageLabel2;
    private Image background;
    /**
     * Supplies the tutorial text by step index; it is set once in the constructor.
     */
    private TutorialStrings formatter;

    public RaceHud2(MenuSkin uiSkin, GameAssets gameAssets, Translator translator, SpriteBatch batch, RaceStandings standings, TutorialStrings formatter) {
        super(uiSkin, gameAssets, translator, batch, standings);
        this.formatter = formatter;
    }

    /**
     * Raises the background, then the label, then each given actor, so the given actors end above
     * both; setMessage later raises the label over them again.
     */
    private void bringToFront(Actor... widgets) {
        background.toFront();
        messageLabel2.toFront();
        for (Actor actor : widgets) {
            actor.toFront();
        }
    }

    private void showOverlay() {
        // Hiding first keeps the label hidden until setMessage shows it with the new text.
        hideOverlay();
        background.toFront();
        background.setVisible(true);
    }

    private void setMessage(int positionIndex) {
        messageLabel2.toFront();
        messageLabel2.setText(formatter.tutorialStep(positionIndex));
        messageLabel2.setVisible(true);
    }

    /**
     * Needs createWidgets to have run, since background and messageLabel2 are only assigned there;
     * the same holds for every show method.
     */
    public void hideOverlay() {
        background.setVisible(false);
        messageLabel2.setVisible(false);
    }

    public void showCountdown(int positionIndex) {
        showOverlay();
        // Passes the Countdown state to the base HUD's handler before statusLabel is raised.
        onRaceStateChanged(RaceState.Countdown);
        bringToFront(statusLabel);
        setMessage(positionIndex);
    }

    public void showStarting(int positionIndex) {
        showOverlay();
        bringToFront(statusLabel);
        setMessage(positionIndex);
    }

    public void showRiderList(int positionIndex) {
        showOverlay();
        // Converts the inherited rider slot list to an array for the varargs call, so every slot
        // is raised.
        bringToFront(riderSlots.toArray(new Actor[riderSlots.size()]));
        setMessage(positionIndex);
    }

    public void showFinishLine(int positionIndex) {
        showOverlay();
        bringToFront(flagIcon);
        setMessage(positionIndex);
    }

    public void showPair(int positionIndex) {
        showOverlay();
        bringToFront(leftLight, rightLight);
        setMessage(positionIndex);
    }

    public void showStopped(int positionIndex) {
        showOverlay();
        // Passes the Stopped state to the base HUD's handler before statusLabel is raised.
        onRaceStateChanged(RaceState.Stopped);
        bringToFront(statusLabel);
        setMessage(positionIndex);
    }

    public void showCaption(int positionIndex) {
        showOverlay();
        bringToFront(timeLabel);
        setMessage(positionIndex);
    }

    public void showText(int positionIndex) {
        showOverlay();
        setMessage(positionIndex);
    }

    @Override
    protected void createWidgets() {
        super.createWidgets();
        // Grey pixel region tinted black by setColor and stretched to fill its parent as the
        // dimming layer.
        background = new Image(textures.greyPixelRegion());
        background.setFillParent(true);
        background.setColor(Color.BLACK);
        // Starts with empty text; setMessage fills it in for each step.
        messageLabel2 = uiSkin.createAlignedColoredNormalLabel("", Color.WHITE, 1);
        messageLabel2.setFillParent(true);
    }

    @Override
    protected void layoutWidgets() {
        super.layoutWidgets();
        // Runs after the base layout and places both overlay actors at the origin.
        placeActor(background, 0, 0);
        placeActor(messageLabel2, 0, 0);
    }
}

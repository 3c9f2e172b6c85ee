/*
 * Draws the race heads-up display on its own scene2d Stage: a left column of four rider banners, a
 * right column with status, clock, gauge and button icons, centred team banners in pairs, and
 * steering lights and track controls near the bottom. The constructor builds every widget once
 * from the race textures and RaceStandings. onResize reshapes the camera and lays everything out
 * again, clearing and re-adding all actors. Each unpaused frame, renderHud reorders the rider
 * banners to match the ranking, advances stage actions and refreshes the clock before drawing.
 * Event methods called from outside swap icons and show timed texts on the banners.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import app.archive.NumberFormatter;
import app.resources.GameAssets;
import app.textures.RaceTextures;
import app.textures.TeamLogoTextures;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;

public class RaceHud {
    /**
     * Gap in design units between the HUD and the left, right and top edges of the view; set to 10
     * in the static block below.
     */
    protected static float margin;
    /**
     * Screen-pixel rectangle for the touch button on the right edge. It is recomputed at the end
     * of every layout, so it only matches the screen after layoutWidgets has run.
     */
    private Rectangle touchArea;

    protected SlidingBanner statusLabel;
    protected SlidingBanner timeLabel;
    /**
     * Four rider banners in display order, top to bottom; index i is the row for ranking place i.
     * Each banner's user object is its RaceRider, or null when the slot had no rider ready at
     * start.
     */
    protected ArrayList<SlidingBanner> riderSlots;
    /**
     * Team banners, one for each non-null team from RaceStandings, each carrying its Team as user
     * object; laid out two per row.
     */
    private ArrayList<SlidingBanner> positionSlots;
    protected SlidingBanner messageLabel;
    protected Image flagIcon;
    protected Image leftLight;
    protected Image rightLight;
    private Image infoPanel;
    private Image[] buttonIcons;
    private Image gaugeImage;
    protected Translator localizer;
    protected WidgetFactory uiSkin;
    protected GameAssets resources;
    protected RaceTextures textures;
    private RaceStandings raceData;
    private OrthographicCamera camera;
    private Stage stage;
    /**
     * Lap icons indexed by lap count minus two; see updateLaps.
     */
    private final TextureRegionDrawable[] lapDrawables;
    /**
     * Icons the status banner switches between for the waiting, race, countdown and stopped
     * states.
     */
    private final TextureRegionDrawable waitingDrawable;
    private final TextureRegionDrawable raceDrawable;
    private final TextureRegionDrawable countdownDrawable;
    private final TextureRegionDrawable stoppedDrawable;
    /**
     * Track controls; trackLeft uses the resume image mirrored horizontally. They start hidden and
     * change visibility only through setTrackVisible.
     */
    private final Image trackLeft;
    private final Image trackRight;
    private final Image trackCenter;
    private final Image trackTop;
    private final Image trackBottom;

    public RaceHud(MenuSkin skin, GameAssets assets, Translator translator, SpriteBatch spriteBatch, RaceStandings raceStandings) {
        localizer = translator;
        uiSkin = new WidgetFactory(skin, localizer);
        resources = assets;
        textures = assets.getGarage();
        raceData = raceStandings;
        camera = new OrthographicCamera();
        // The stage draws with the shared batch in a 1920 by 1080 design space; updateCamera later
        // reshapes the camera to the screen's aspect.
        stage = new Stage(new ExtendViewport(1920.0F, 1080.0F, camera), spriteBatch);
        lapDrawables = textures.lapDrawables();
        waitingDrawable = textures.lightAmber();
        raceDrawable = textures.lightGray();
        countdownDrawable = textures.lightGreen();
        stoppedDrawable = textures.lightRed();
        TextureRegion region = new TextureRegion(textures.resumeRegion());
        region.flip(true, false);
        trackLeft = new Image(region);
        trackRight = new Image(textures.resumeRegion());
        trackCenter = new Image(textures.cameraChangeRegion());
        trackTop = new Image(textures.zoomInRegion());
        trackBottom = new Image(textures.zoomOutRegion());
        // The track images exist before createWidgets, so they can be hidden here. createWidgets
        // runs last because it also creates touchArea, which layout needs.
        setTrackVisible(false);
        createWidgets();
    }

    private void showStatus(String text) {
        // Shared by the lap, race-state and rider-state messages: shows the text in the status
        // banner at width 524 through showTimedMessage.
        statusLabel.showTimedMessage(524.0F, text, 5.0F, 74.0F);
    }

    private void updateCamera() {
        // Width stays at 1920 design units and height follows the screen aspect, so the layout
        // that follows uses the new top edge.
        camera.setToOrtho(false, getDesignWidth(), getScaledHeight());
        layoutWidgets();
    }

    /**
     * Makes banner order follow the ranking by swapping. For each place i whose banner holds a
     * different rider, the banner holding that rider is found. The two swap places in riderSlots,
     * and each gets a one-second MoveByAction of the row difference times 84. Example: the rider
     * in row 2 takes place 0, so the row-0 banner moves by (0-2)*84 = -168 and the other by +168.
     * The ranking must not be longer than riderSlots, or get(i) throws.
     */
    private void updateRiderOrder() {
        ArrayList<SteerableRider> ranking = raceData.getRanking();
        for(int i = 0; i < ranking.size(); ++i) {
            SteerableRider rider = ranking.get(i);
            SlidingBanner siderSlot = riderSlots.get(i);
            // Compared by identity. A rider with no banner (findSlot returns null) leaves that
            // place unchanged.
            if (siderSlot != null && siderSlot.getUserObject() != rider.getRiderStatus()) {
                SlidingBanner replacedSlot = findSlot(rider.getRiderStatus());
                if (replacedSlot != null) {
                    int oldIndex = riderSlots.indexOf(replacedSlot);
                    riderSlots.set(oldIndex, siderSlot);
                    MoveByAction action = new MoveByAction();
                    action.setDuration(1.0F);
                    action.setAmountY(((float)((i - oldIndex) * 84)));
                    siderSlot.addAction(action);
                    riderSlots.set(i, replacedSlot);
                    MoveByAction action2 = new MoveByAction();
                    action2.setDuration(1.0F);
                    action2.setAmountY(((float)((oldIndex - i) * 84)));
                    replacedSlot.addAction(action2);
                }
            }
        }
    }

    /**
     * Converts the 84-unit button row, 252 units from the top, into screen pixels by scaling with
     * screenHeight / scaledHeight; the width is 4.375% of screen width. Example at 1920x1080:
     * scaled height 1080, giving x 1836, y 252, width and height 84.
     */
    private void updateTouchArea() {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        float buttonHeight = 84.0F / getScaledHeight();
        float buttonY = 252.0F / getScaledHeight();
        float buttonWidth = (float)screenWidth * 0.04375F;
        touchArea.set((float)screenWidth - buttonWidth, (float)screenHeight * buttonY, buttonWidth, (float)screenHeight * buttonHeight);
    }

    private float getCenterX() {
        return camera.viewportWidth / 2.0F;
    }

    /**
     * Linear search comparing user objects by identity; returns null when no banner holds the
     * rider.
     */
    private SlidingBanner findSlot(RaceRider target) {
        for(SlidingBanner slot : riderSlots) {
            if (slot.getUserObject() == target) {
                return slot;
            }
        }
        return null;
    }

    private float getTopY() {
        return camera.viewportHeight - margin;
    }

    static {
        margin = 10.0F;
    }

    public void showRiderLabel(SteerableRider rider) {
        // Uses the full status width of 724, unlike the 524 used by showStatus.
        statusLabel.showTimedMessage(724.0F, raceData.describeRiderResult(localizer, rider), 5.0F, 74.0F);
    }

    public void showLights() {
        leftLight.setVisible(true);
        rightLight.setVisible(true);
    }

    /**
     * Picks the lap icon at laps minus two, and skips the icon when that index falls outside
     * lapDrawables. It then announces the remaining laps: plural text with the count above 1,
     * singular text at exactly 1, nothing at 0 or below. Example: getLaps 3 selects
     * lapDrawables[1].
     */
    public void updateLaps() {
        int lapIndex = raceData.getLaps() - 2;
        if (lapIndex >= 0 && lapIndex < lapDrawables.length) {
            statusLabel.setIcon(lapDrawables[lapIndex]);
        }
        int remaining = raceData.getRemainingLaps();
        if (remaining > 0) {
            if (remaining > 1) {
                showStatus(remaining + " " + localizer.translate("lapsToGo"));
            } else {
                showStatus(localizer.translate("lapToGo"));
            }
        }
    }

    /**
     * States not listed, such as Over, leave the status banner unchanged. Race hides the text but
     * keeps the race icon, and Stopped is the only state here that uses a timed message.
     */
    public void onRaceStateChanged(RaceState state) {
        switch(state) {
            case BeforePositioning:
                statusLabel.showMessage(524.0F, "");
                break;
            case Positioning:
                statusLabel.setText(localizer.translate("PositionRider"));
                break;
            case AfterPositioning:
                statusLabel.setText("");
                break;
            case WaitingForRiders:
                statusLabel.setIcon(waitingDrawable);
                statusLabel.setText(localizer.translate("TouchScreenWhenReady"));
                break;
            case Countdown:
                statusLabel.setIcon(countdownDrawable);
                statusLabel.setText(localizer.translate("GetReadyForRelease"));
                break;
            case Race:
                statusLabel.setIcon(raceDrawable);
                statusLabel.hideMessage(74.0F);
                break;
            case Stopped:
                statusLabel.setIcon(stoppedDrawable);
                showStatus(localizer.translate("RaceStopped"));
        }
    }

    /**
     * Any other rider state shows nothing.
     */
    public void onRiderStateChanged(RuntimeRiderState state) {
        switch(state) {
            case OpposedDirectionRiding:
                showStatus(localizer.translate("YouRideWrongDirection"));
                break;
            case Defect:
                showStatus(localizer.translate("YouHaveDefect"));
                break;
            case GrassRiding:
                showStatus(localizer.translate("YouDroveOnTheGrass"));
        }
    }

    /**
     * Reorders first, so that new swap animations start in the same act call. stage.act() takes
     * its own frame time from Gdx.graphics, not delta.
     */
    protected void updateHud(float delta) {
        updateRiderOrder();
        stage.act();
        timeLabel.setText(NumberFormatter.format(raceData.getElapsedTime(), 4, 1) + "s");
    }

    /**
     * The order of adding also fixes draw order: actors placed later are drawn over earlier ones.
     */
    protected Actor placeActor(Actor actor, float x, float y) {
        actor.setPosition(x, y);
        stage.addActor(actor);
        return actor;
    }

    public void fadeOutImages() {
        // Fades each button icon to transparent over two seconds; showButtonIcon sets one back to
        // full alpha at once.
        for(Image all : buttonIcons) {
            all.addAction(Actions.alpha(0.0f, 2.0f));
        }
    }

    /**
     * Only banners holding a rider collapse to width 234; empty slots are left as they are.
     */
    public void alignSlotLabels() {
        for(SlidingBanner slot : riderSlots) {
            if (slot.getUserObject() != null) {
                slot.hideMessage(234.0F);
            }
        }
    }

    /**
     * Each team banner shows its formatted stat at width 144, while updatePositions shows the
     * short name at the full width of 374.
     */
    public void updatePositionLabels() {
        for(SlidingBanner slot : positionSlots) {
            Team team = (Team)slot.getUserObject();
            slot.showMessage(144.0F, raceData.formatStat(team));
        }
    }

    /**
     * index must be 0 to 3, the size of buttonIcons.
     */
    public void showButtonIcon(int index) {
        buttonIcons[index].getColor().a = 1.0F;
    }

    /**
     * Builds every widget once. RaceStandings must already know its riders and teams, since the
     * slots are decided here and never rebuilt.
     */
    protected void createWidgets() {
        Label.LabelStyle labelStyle = uiSkin.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL);
        statusLabel = new SlidingBanner(textures.whiteCircle(), raceDrawable, labelStyle, 64, 16, WidgetFactory.darkGrayColor);
        statusLabel.setSize(724.0F, 74.0F);
        flagIcon = new Image(textures.pauseButtonRegion());
        flagIcon.setSize(74.0F, 74.0F);
        infoPanel = new Image(textures.trackMiniRegion());
        infoPanel.setSize(148.0F, 90.0F);
        buttonIcons = new Image[4];

        // The four button icons start fully transparent and are revealed by showButtonIcon.
        for(int i = 0; i < buttonIcons.length; ++i) {
            buttonIcons[i] = new Image(textures.greenPixelRegion());
            buttonIcons[i].setSize(70.4762F, 42.857143F);
            buttonIcons[i].getColor().a = 0.0F;
        }

        gaugeImage = new Image(textures.greyPixelRegion());
        gaugeImage.setSize(133.2F, 81.0F);
        TextureRegion region = new TextureRegion(textures.steerArrowRegion());
        region.flip(true, false);
        leftLight = new Image(region);
        leftLight.setVisible(false);
        rightLight = new Image(textures.steerArrowRegion());
        rightLight.setVisible(false);
        timeLabel = new SlidingBanner(textures.whiteCircle(), textures.clockIcon(), labelStyle, 64, 16, WidgetFactory.darkGrayColor);
        timeLabel.setSize(204.0F, 74.0F);
        riderSlots = new ArrayList<>();

        // There are always four rider banners. A rider counts only if present and in
        // ReadyForStart; otherwise the slot gets a gray helmet and no user object, so the
        // per-rider updates skip it.
        for(int i = 0; i < 4; ++i) {
            RaceRider racer = raceData.getRiderAt(i);
            boolean isRacer = racer != null && racer.getState() == RiderState.ReadyForStart;
            Color color = Color.GRAY;
            if (isRacer) {
                color = racer.getColor();
            }

            SlidingBanner racerSlot = new SlidingBanner(textures.whiteCircle(), textures.helmetIconFor(color), uiSkin.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL), 64, 8, WidgetFactory.darkGrayColor);
            racerSlot.setSize(524.0F, 74.0F);
            if (isRacer) {
                racerSlot.setUserObject(racer);
            }

            riderSlots.add(racerSlot);
        }

        TeamLogoTextures teamLogos = resources.getSetup();
        positionSlots = new ArrayList<>();

        // Indices with a null team are skipped, so positionSlots can be shorter than getStatTotal.
        // Even indices pass 16 and odd ones pass 8 to the banner constructor.
        for(int i = 0; i < raceData.getStatTotal(); ++i) {
            Team team = raceData.getRiderInfo(i);
            if (team != null) {
                Image logo = teamLogos.teamLogoIcon(team);
                boolean leftSide = (i + 1) % 2 == 1;
                SlidingBanner label = new SlidingBanner(textures.whiteCircle(), logo.getDrawable(), labelStyle, 64, leftSide ? 16 : 8, WidgetFactory.darkGrayColor);
                label.setSize(374.0F, 74.0F);
                label.setUserObject(team);
                positionSlots.add(label);
            }
        }

        // The message banner has no icon and starts hidden.
        messageLabel = new SlidingBanner(textures.whiteCircle(), null, labelStyle, 74, 1, WidgetFactory.darkGrayColor);
        messageLabel.setSize(574.0F, 74.0F);
        messageLabel.setVisible(false);
        touchArea = new Rectangle();
    }

    /**
     * Paused frames still draw the stage, but they neither reorder banners, advance actions nor
     * update the clock.
     */
    public void renderHud(float delta, boolean paused) {
        if (!paused) {
            updateHud(delta);
        }

        stage.draw();
    }

    protected float getDesignWidth() {
        return 1920.0F;
    }

    public void updateRiderTimes() {
        for(SlidingBanner slot : riderSlots) {
            if (slot.getUserObject() != null) {
                RaceRider rider = (RaceRider)slot.getUserObject();
                slot.showMessage(524.0F, raceData.describeRider(rider));
            }
        }
    }

    public void updatePositions() {
        for(SlidingBanner slot : positionSlots) {
            slot.showMessage(374.0F, ((Team)slot.getUserObject()).getShortName());
        }
    }

    public void clearTimer() {
        timeLabel.showMessage(204.0F, "");
    }

    protected float centerX(Actor actor) {
        return (camera.viewportWidth - actor.getWidth()) / 2.0F;
    }

    protected float getMargin() {
        return margin;
    }

    protected float getRightX() {
        return camera.viewportWidth - margin;
    }

    protected float getScaledHeight() {
        // Height in design units for a view 1920 wide. It is computed in int before the cast, so
        // it is truncated. Example: a 2340x1080 screen gives 1080*1920/2340 = 886.
        return (float)(Gdx.graphics.getHeight() * 1920 / Gdx.graphics.getWidth());
    }

    public boolean isTouchInside(int x, int y) {
        return touchArea.contains((float)x, (float)y);
    }

    /**
     * Clears the stage and adds every actor again at positions taken from the current camera size,
     * so it must follow a camera update and can run repeatedly. Rows are 84 units apart, counting
     * down from the top margin.
     */
    protected void layoutWidgets() {
        stage.clear();
        float x = getMargin();
        float y = getTopY() - 84.0F;

        for(SlidingBanner slot : riderSlots) {
            placeActor(slot, x, y);
            y -= 84.0F;
        }

        x = getRightX();
        y = getTopY() - 84.0F;
        // The right column is right-aligned at getRightX by subtracting each widget's width.
        placeActor(statusLabel, x - 724.0F, y);
        y -= 84.0F;
        placeActor(timeLabel, x - 204.0F, y);
        // Gauge block: the four button icons sit in a 2x2 grid inside it. infoPanel is added last,
        // so it is drawn above the gauge and the icons.
        y -= 100.0F;
        placeActor(gaugeImage, x - 148.0F + 7.4F, y + 4.5F);
        placeActor(buttonIcons[0], x - 74.0F, y + 4.5F);
        placeActor(buttonIcons[1], x - 74.0F, y + 45.0F);
        placeActor(buttonIcons[2], x - 148.0F + 7.4F, y + 45.0F);
        placeActor(buttonIcons[3], x - 148.0F + 7.4F, y + 4.5F);
        placeActor(infoPanel, x - 148.0F, y);
        y -= 84.0F;
        placeActor(flagIcon, x - 74.0F, y);

        // Team banners sit in pairs around the centre. Even indices go at centre-384 (374 width
        // plus a 10 gap) and odd ones at centre+10, in row 1 + i/2. Example: index 3 goes right of
        // centre, 168 below the top.
        for(int i = 0; i < positionSlots.size(); ++i) {
            SlidingBanner slot = positionSlots.get(i);
            float pairX = getCenterX();
            float xPos = i % 2 == 1 ? pairX + 10.0F : pairX - 384.0F;
            placeActor(slot, xPos, getTopY() - (float)(84 * (1 + i / 2)));
        }

        // The message banner goes in the row after the pairs; with four team banners that is 252
        // below the top.
        y = getTopY() - (float)(84 * (1 + positionSlots.size() / 2));
        placeActor(messageLabel, centerX(messageLabel), y);
        // Lights are a quarter of the scaled height, placed 160 from each side and 150 from the
        // bottom; at a scaled height of 1080 they are 270 square.
        float lightSize = getScaledHeight() / 4.0F;
        leftLight.setSize(lightSize, lightSize);
        rightLight.setSize(lightSize, lightSize);
        x = getMargin() + 150.0F;
        y = 150.0F;
        placeActor(leftLight, x, y);
        placeActor(rightLight, getDesignWidth() - x - lightSize, y);
        // Track controls are a third of the scaled height. The top, centre and bottom images share
        // one row near the top, and the left and right images, 1.5 times as wide, sit on the light
        // row.
        float controlSize = getScaledHeight() / 3.0F;
        trackCenter.setSize(controlSize, controlSize);
        trackTop.setSize(controlSize, controlSize);
        trackBottom.setSize(controlSize, controlSize);
        trackLeft.setSize(1.5F * controlSize, controlSize);
        trackRight.setSize(1.5F * controlSize, controlSize);
        placeActor(trackTop, x, getScaledHeight() - 150.0F - controlSize);
        placeActor(trackCenter, getDesignWidth() / 2.0F - controlSize / 2.0F, getScaledHeight() - 150.0F - controlSize);
        placeActor(trackBottom, getDesignWidth() - x - controlSize, getScaledHeight() - 150.0F - controlSize);
        placeActor(trackLeft, x, y);
        placeActor(trackRight, getDesignWidth() - x - controlSize * 1.5F, y);
        // The touch rectangle is refreshed on every layout, so it follows changes in screen size.
        updateTouchArea();
    }

    public void onResize() {
        updateCamera();
    }

    public void setTrackVisible(boolean visible) {
        trackLeft.setVisible(visible);
        trackRight.setVisible(visible);
        trackCenter.setVisible(visible);
        trackTop.setVisible(visible);
        trackBottom.setVisible(visible);
    }

    public void showLapTime(SteerableRider rider) {
        SlidingBanner slot = findSlot(rider.getRiderStatus());
        // Nothing shows when the rider has no banner.
        if (slot != null) {
            slot.showTimedMessage(234.0F, NumberFormatter.format(rider.getSegmentOffset(), 5, 2) + "s", 5.0F, 74.0F);
        }
    }

    public void showReactionTime(SteerableRider rider) {
        SlidingBanner slot = findSlot(rider.getRiderStatus());
        if (slot != null) {
            // The turn rate is scaled by 1000 and truncated to whole milliseconds, so 0.2349 gives
            // 234ms.
            slot.showTimedMessage(234.0F, ((int)(rider.getTurnRate() * 1000.0F)) + "ms", 5.0F, 74.0F);
        }
    }
}

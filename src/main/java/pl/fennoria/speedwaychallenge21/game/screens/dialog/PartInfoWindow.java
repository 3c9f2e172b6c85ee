/*
 * Displays the statistics of one equipment component as a fixed table of icon and progress rows.
 * The constructor builds all widgets once and calls the subclass's createIcon. Each showPart call
 * hides and resets everything, then reveals only the rows that fit the part's class and component
 * type, filling them through StatFormatter. Subclasses decide the header icon and the title text.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.game.AppGame;
import app.textures.CareerMenuTextures;
import renlenex.rider.gear.Protection;
import equipment.Clutch;
import equipment.Component;
import equipment.Engine;
import equipment.RearTire;
import equipment.UpgradablePart;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.StatFormatter;

public abstract class PartInfoWindow extends Window {

    /**
     * Protected so that subclasses can take icons from it; it is assigned before createIcon is
     * called below.
     */
    protected CareerMenuTextures services;
    protected Translator translator;
    private WidgetFactory screen;
    private StatFormatter formatter;
    /**
     * Each single-value row takes a text and a bar value through update; the triple rows below
     * take three texts and three values, one for each of Hard, Normal and Grip.
     */
    private LabeledProgressBar headerRow;
    private LabeledProgressBar statRow;
    private LabeledProgressBar wearRow;
    private TripleProgressPanel gripRow;
    private TripleProgressPanel efficiencyRow;
    private Label titleLabel;
    private Image mainIcon;
    private Image statusIcon;
    private Image partIcon;
    private Image clutchIcon;
    private Image gripIcon;
    private Image efficiencyIcon;
    private Image trackIcon;
    private Label gripLabel;
    private Image actionIcon;

    public PartInfoWindow(WidgetFactory screen, Window.WindowStyle windowStyle) {
        super("", windowStyle);
        this.screen = screen;
        this.services = AppGame.getInstance().getServices().getAudio();
        this.translator = AppGame.getInstance().getTranslator();
        this.formatter = new StatFormatter();

        // Aligns the rows to the top of the window instead of centering them.
        top();

        setMovable(false);
        // The window itself takes no touches, but its children, such as actionIcon, still do.
        setTouchable(Touchable.childrenOnly);

        titleLabel = screen.createColoredNormalBoldLabel("", WidgetFactory.whiteColor);

        headerRow = screen.createSmallProgressPanel();
        statRow = screen.createSmallProgressPanel();
        wearRow = screen.createSmallProgressPanel();
        gripRow = screen.createColorableLabeledProgressBar("", "", "");
        efficiencyRow = screen.createColorableLabeledProgressBar("", "", "");

        gripLabel = screen.createDefaultLargeLabel("");

        // This calls a subclass method from the superclass constructor, so at this point the
        // subclass's own fields are still unassigned.
        mainIcon = createIcon();
        statusIcon = services.durabilityIcon();
        // These four images get their drawables in showPart, because the icon depends on the part
        // type.
        partIcon = new Image();
        clutchIcon = new Image();
        gripIcon = new Image();
        efficiencyIcon = new Image();
        trackIcon = services.trackIcon();
        actionIcon = services.infoIcon();
        // Unlike every other widget here, actionIcon is never hidden, so it stays usable even when
        // no part is shown.
        actionIcon.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                AppGame.getInstance().getScreens().showDialog(getStage(), screen.createDefaultDialog(services));
            }
        });

        // Column 0 holds a 64-wide icon plus 20 padding, column 1 stretches, and column 2 is 64
        // wide for the action icon. The progress rows span columns 1 and 2.
        columnDefaults(0).width(64).padRight(20);
        columnDefaults(1).expandX().fillX();
        columnDefaults(2).width(64);

        // Seven rows, each 85 high, with 64-high icons. Only this first row uses all three columns
        // separately.
        row().height(85f);
        add(mainIcon).height(64f);
        add(titleLabel);
        add(actionIcon).height(64f);
        row().height(85f);
        add(statusIcon).height(64f);
        add(headerRow).colspan(2).expandX().fillX();
        row().height(85f);
        add(partIcon).height(64f);
        add(statRow).colspan(2).expandX().fillX();
        row().height(85f);
        add(clutchIcon).height(64f);
        add(wearRow).colspan(2).expandX().fillX();
        row().height(85f);
        add(gripIcon).height(64f);
        add(gripRow).colspan(2).expandX().fillX();
        row().height(85f);
        add(efficiencyIcon).height(64f);
        add(efficiencyRow).colspan(2).expandX().fillX();
        // The last row puts the track label in column 1 only, leaving column 2 empty.
        row().height(85f);
        add(trackIcon).height(64f);
        add(gripLabel);
    }

    /**
     * Hard maps to red, Normal to green and Grip to yellow. Null or any other value gives white.
     */
    private Color gripColor(TrackGrip grip) {
        if (grip != null) {
            if (grip == TrackGrip.Hard)
                return Color.RED;

            if (grip == TrackGrip.Normal)
                return Color.GREEN;

            if (grip == TrackGrip.Grip)
                return Color.YELLOW;
        }

        return Color.WHITE;
    }

    /**
     * Uses the same three cases as gripColor, so a label's text and color always agree. Null or
     * any other value gives the universal-track text.
     */
    private String gripText(TrackGrip grip) {
        if (grip != null) {
            if (grip == TrackGrip.Hard)
                return translator.translate("HardTrack");

            if (grip == TrackGrip.Normal)
                return translator.translate("NormalTrack");

            if (grip == TrackGrip.Grip)
                return translator.translate("GripTrack");
        }

        return translator.translate("UniversalTrack");
    }

    /**
     * Resetting and hiding every row first means nothing from a previously shown part remains when
     * the new part uses fewer rows. A null part leaves the window blank except for the action
     * icon.
     */
    public void showPart(Component part) {
        headerRow.reset();
        statRow.reset();
        wearRow.reset();
        gripRow.reset();
        efficiencyRow.reset();

        titleLabel.setVisible(false);
        mainIcon.setVisible(false);
        statusIcon.setVisible(false);
        partIcon.setVisible(false);
        clutchIcon.setVisible(false);
        gripIcon.setVisible(false);
        efficiencyIcon.setVisible(false);
        trackIcon.setVisible(false);
        headerRow.setVisible(false);
        statRow.setVisible(false);
        wearRow.setVisible(false);
        gripRow.setVisible(false);
        efficiencyRow.setVisible(false);
        gripLabel.setVisible(false);

        if (part == null) {
            return;
        }

        mainIcon.setVisible(true);
        titleLabel.setVisible(true);
        // The subclass supplies the title, for example where the part is mounted.
        titleLabel.setText(getStatusText(part));

        statusIcon.setVisible(true);

        headerRow.setVisible(true);
        // Every non-null part gets this row: a lap-based percentage and a heat count as text, with
        // the part's quality as the bar value.
        headerRow.update(formatter.formatLapPercent(part) + " " + formatter.percentSuffixLong() + " (" + formatter.formatLapCount(part) + " " + translator.translate("heatsCount_short") + ")", part.getQuality());

        // Only UpgradablePart instances get the stat row and the type-specific rows. A type that
        // falls to default shows just the header and stat rows.
        if (part instanceof UpgradablePart) {
            UpgradablePart upgradablePart = (UpgradablePart) part;

            partIcon.setVisible(true);
            partIcon.setDrawable(services.defectRiskIcon().getDrawable());

            statRow.setVisible(true);
            statRow.update(formatter.formatEnginePercent(upgradablePart) + " " + formatter.percentSuffixShort(), upgradablePart.getEffectiveValue());

            EquipmentComponentType partType = part.getComponentType();

            // Each case casts the part to the class matching its component type, so a part must
            // report a type that agrees with its class, or the cast throws.
            switch (partType) {
                // Tires fill the triple row with their grip factor on each of the three track
                // types, and the bottom label names the tire's own grip in its matching color.
                case RearTire: {
                    RearTire tire = (RearTire) part;

                    gripIcon.setVisible(true);
                    gripIcon.setDrawable(services.gripIcon().getDrawable());

                    gripRow.setVisible(true);
                    gripRow.setValues(formatter.formatBrakeGrip(tire, TrackGrip.Hard) + " " + formatter.percentSuffixWide(),
                            formatter.formatBrakeGrip(tire, TrackGrip.Normal) + " " + formatter.percentSuffixWide(),
                            formatter.formatBrakeGrip(tire, TrackGrip.Grip) + " " + formatter.percentSuffixWide(),
                            tire.getGripFactor(TrackGrip.Hard),
                            tire.getGripFactor(TrackGrip.Normal),
                            tire.getGripFactor(TrackGrip.Grip));

                    trackIcon.setVisible(true);
                    gripLabel.setText(gripText(tire.getGrip()));
                    gripLabel.setColor(gripColor(tire.getGrip()));
                    gripLabel.setVisible(true);
                    break;
                }

                // The engine is the only case that uses both triple rows: acceleration per track
                // type in the first and maximum speed per track type in the second.
                case Engine: {
                    Engine engine = (Engine) part;

                    gripIcon.setVisible(true);
                    gripIcon.setDrawable(services.accelerationIcon().getDrawable());

                    gripRow.setVisible(true);
                    gripRow.setValues(formatter.gripPercentHeld(engine, TrackGrip.Hard) + " " + formatter.percentSuffix(),
                            formatter.gripPercentHeld(engine, TrackGrip.Normal) + " " + formatter.percentSuffix(),
                            formatter.gripPercentHeld(engine, TrackGrip.Grip) + " " + formatter.percentSuffix(),
                            engine.getAcceleration(TrackGrip.Hard),
                            engine.getAcceleration(TrackGrip.Normal),
                            engine.getAcceleration(TrackGrip.Grip));

                    efficiencyIcon.setVisible(true);
                    efficiencyIcon.setDrawable(services.speedIcon().getDrawable());

                    efficiencyRow.setVisible(true);
                    efficiencyRow.setValues(formatter.roundedTyrePercent(engine, TrackGrip.Hard) + " " + formatter.percentSuffixFull(),
                            formatter.roundedTyrePercent(engine, TrackGrip.Normal) + " " + formatter.percentSuffixFull(),
                            formatter.roundedTyrePercent(engine, TrackGrip.Grip) + " " + formatter.percentSuffixFull(),
                            engine.getMaxSpeed(TrackGrip.Hard),
                            engine.getMaxSpeed(TrackGrip.Normal),
                            engine.getMaxSpeed(TrackGrip.Grip));

                    trackIcon.setVisible(true);
                    gripLabel.setText(gripText(engine.getGrip()));
                    gripLabel.setColor(gripColor(engine.getGrip()));
                    gripLabel.setVisible(true);
                    break;
                }

                // The clutch is the only case that uses wearRow, showing the start delay in
                // seconds. Its triple row shows start acceleration per track type.
                case Clutch: {
                    Clutch clutch = (Clutch) part;

                    clutchIcon.setVisible(true);
                    clutchIcon.setDrawable(services.startDelayIcon().getDrawable());

                    wearRow.setVisible(true);
                    wearRow.update(formatter.formatFractionOther(clutch) + " " + formatter.secondsUnit(), clutch.getStartDelay());

                    gripIcon.setVisible(true);
                    gripIcon.setDrawable(services.startAccelerationIcon().getDrawable());

                    gripRow.setVisible(true);
                    gripRow.setValues(formatter.gripPercentOther(clutch, TrackGrip.Hard) + " " + formatter.percentSuffix(),
                            formatter.gripPercentOther(clutch, TrackGrip.Normal) + " " + formatter.percentSuffix(),
                            formatter.gripPercentOther(clutch, TrackGrip.Grip) + " " + formatter.percentSuffix(),
                            clutch.getStartAcceleration(TrackGrip.Hard),
                            clutch.getStartAcceleration(TrackGrip.Normal),
                            clutch.getStartAcceleration(TrackGrip.Grip));

                    trackIcon.setVisible(true);
                    gripLabel.setText(gripText(clutch.getGrip()));
                    gripLabel.setColor(gripColor(clutch.getGrip()));
                    gripLabel.setVisible(true);

                    break;
                }

                default:
                    break;
            }
        }
        else if (part instanceof Protection) {
            Protection protection = (Protection)part;

            partIcon.setVisible(true);
            partIcon.setDrawable(services.protectionIcon().getDrawable());

            statRow.setVisible(true);
            statRow.update(formatter.formatTrackStats(protection) + " " + formatter.percentSuffixNarrow(), protection.getInjuryProtection());
        }
    }

    /**
     * Called once, from the constructor, to supply the image in the first row.
     */
    protected abstract Image createIcon();

    /**
     * Called on every non-null showPart to supply the title text.
     */
    protected abstract String getStatusText(Component part);

}

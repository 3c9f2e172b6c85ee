/*
 * Builds a fixed-size help dialog about transport during a competition. It shows a wrapped message
 * above two buttons, a rider button and a Kevlar equipment button, and animates the Kevlar
 * progress bar between them. Each cycle the bar starts over the rider button and slides to the
 * equipment button, which is tinted green. The bar then snaps back and the button returns to
 * white, and the cycle repeats for as long as the dialog exists. The single OK button hides the
 * dialog.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.career.budget.EquipmentManager;
import equipment.Component;
import app.textures.CareerMenuTextures;
import app.textures.EquipmentTextures;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ProgressOverlayImage;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

public class TransportHelpDialog extends BaseDialog {

    private static final EquipmentComponentType kevlarComponent = EquipmentComponentType.Kevlar;
    private Button equipmentButton;

    public TransportHelpDialog(WidgetFactory factory,
                               Translator translator,
                               CareerMenuTextures menuTextures,
                               EquipmentTextures eq,
                               EquipmentManager equipment) {
        super("", factory.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));
        Label infoLabel = factory.createColoredNormalLabel(
                translator.translate("TransportInCompetitionHelpDialogText"), WidgetFactory.whiteColor);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.center);
        // Inside the 700-wide dialog, x 25 plus width 650 leaves a 25-pixel margin on both sides,
        // which keeps the wrapped text centred.
        infoLabel.setBounds(25, 400, 650, 150);

        addActor(infoLabel);

        Actor buttonDriver = new Button(factory.getStyleProvider().getButtonStyle(ButtonStyleType.RIDER));

        buttonDriver.setBounds(100, 180, 145, 145);

        addActor(buttonDriver);

        equipmentButton = menuTextures.equipmentButton(kevlarComponent);
        // The equipment button copies the rider button's y and its 145x145 size, so both sit on
        // one row, 350 pixels apart horizontally.
        equipmentButton.setBounds(450, buttonDriver.getY(), buttonDriver.getWidth(), buttonDriver.getHeight());
        // Checked gives the button its selected look, and disabled stops it reacting to taps,
        // because it only serves as the animation target.
        equipmentButton.setChecked(true);
        equipmentButton.setDisabled(true);

        addActor(equipmentButton);

        // get(0) takes the first Kevlar item from the equipment manager, so at least one must
        // exist or the list access throws.
        ProgressOverlayImage progressBar = eq.partProgressBar(
                (Component) equipment.getEquipmentByType(kevlarComponent).get(0), factory.getStyleProvider().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON));
        progressBar.setScaling(Scaling.fillY);

        // The bar is laid exactly over the rider button; this is the position each animation cycle
        // starts from and returns to.
        progressBar.setBounds(buttonDriver.getX(), buttonDriver.getY(), buttonDriver.getWidth(), buttonDriver.getHeight());
        addActor(progressBar);

        // SequenceAction is a subclass of ParallelAction that runs its children one after another,
        // so the steps below happen in order despite the declared type.
        ParallelAction action = new SequenceAction();
        action.addAction(Actions.delay(0.5f));
        // The target coordinates are read once, here, so moving the equipment button later would
        // not change where the bar slides; the slide lasts one second.
        action.addAction(Actions.moveTo(equipmentButton.getX(), equipmentButton.getY(), 1));
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                equipmentButton.setColor(Color.GREEN);
            }
        }));
        action.addAction(Actions.delay(0.5f));
        // Without a duration this moveTo finishes at once, so the bar jumps back to the rider
        // button instead of sliding.
        action.addAction(Actions.moveTo(buttonDriver.getX(), buttonDriver.getY()));
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                equipmentButton.setColor(Color.WHITE);
            }
        }));

        RepeatAction repeatAction = new RepeatAction();
        // FOREVER makes the sequence restart each time it ends, so the green and white tinting
        // keeps alternating until the dialog is removed.
        repeatAction.setCount(RepeatAction.FOREVER);
        repeatAction.setAction(action);

        progressBar.addAction(repeatAction);

        Actor okButton = factory.createDefaultTextButton("OK");
        okButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });

        // The OK button is given a fixed width of 400 within the dialog's button table.
        getButtonTable().add(okButton).width(400);
    }

    /**
     * The 700x600 preferred size is fixed because the absolute bounds set in the constructor
     * assume those dimensions.
     */
    @Override
    public float getPrefHeight() {
        return 600;
    }

    @Override
    public float getPrefWidth() {
        return 700;
    }
}

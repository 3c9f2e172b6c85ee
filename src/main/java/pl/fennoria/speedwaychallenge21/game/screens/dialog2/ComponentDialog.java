/*
 * Shows a single equipment component with a large title, a transparent part info window filled
 * through showPart, and a button row. OK only hides the dialog. The second button is added only
 * when a callback is given; it hands the component to that callback and then hides. Because hiding
 * goes through BaseDialog.hide, hide listeners fire after the callback has run.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import equipment.Component;
import app.career.budget.EquipmentManager2;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PartInfoWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

public class ComponentDialog extends BaseDialog {
    private Component equipment;
    private EquipmentCallback callback;

    public ComponentDialog(Translator translator, WidgetFactory widgetFactory, EquipmentManager2 manager2, Component equipment2, EquipmentCallback callback2) {
        // The window title is empty; the visible heading is the label placed in the content table.
        super("", widgetFactory.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));

        this.equipment = equipment2;
        this.callback = callback2;

        // The heading text is the translation of the component type's enum constant name.
        Label titleLabel = widgetFactory.createColoredLargeLabel(translator.translate(equipment2.getComponentType().name()), WidgetFactory.whiteColor);

        PartInfoWindow infoWindow = widgetFactory.createTransparentEquipmentWindow(manager2);
        infoWindow.showPart(equipment2);

        Table infoTable = getContentTable();
        // The title sits in a first row fixed at 100 units tall; the info window gets its own row,
        // 600 wide.
        infoTable.row().height(100);
        infoTable.add(titleLabel);
        infoTable.row();
        infoTable.add(infoWindow).width(600);

        Actor OKButton = widgetFactory.createDefaultTextButton(translator.translate("OK"));
        OKButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });

        Actor toDepotButton = widgetFactory.createDefaultTextButton(translator.translate("ComponentToGarage"));
        // This listener is attached even without a callback, but it can only fire if the button is
        // shown, which the null check below decides.
        toDepotButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The callback runs before hide, so the chosen component is handled before any
                // hide listener is notified.
                callback.onEquipmentChosen(equipment);
                hide();
            }
        });

        getButtonTable().add(OKButton).width(250);
        // Without a callback only the 250-wide OK button appears; with one, the second 250-wide
        // button sits 50 units to its right.
        if (callback != null) {
            getButtonTable().add(toDepotButton).width(250).padLeft(50);
        }
    }
}

/*
 * Lets the user pick one component from a list, shown under a translated title. Each component
 * becomes a progress-bar icon in a four-column grid inside a scroll pane. Clicking an icon passes
 * that component to the callback and hides the dialog, while OK hides without choosing anything. A
 * single ClickListener serves all icons and finds the clicked component through the icon's user
 * object, so each icon is tied to its component only by setUserObject.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import equipment.Component;
import app.textures.EquipmentTextures;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ScrollPaneStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

public class EquipmentDialog extends BaseDialog {
    private EquipmentCallback callback;

    public EquipmentDialog(WidgetFactory widgetFactory, Translator translator, EquipmentTextures textures, final EquipmentCallback callback2, ArrayList<Component> equipment) {
        super("", widgetFactory.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));

        this.callback = callback2;

        final Table table = new Table();

        Label titleLabel = widgetFactory.createColoredLargeLabel(translator.translate("SelectEquipment"), WidgetFactory.whiteColor);
        titleLabel.setAlignment(Align.center);

        Actor OKButton = widgetFactory.createDefaultTextButton(translator.translate("OK"));
        OKButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });

        // getListenerActor returns the icon this listener was added to, not a child that was hit,
        // so the cast reads the component set on that icon.
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Component equipment2 = (Component) event.getListenerActor().getUserObject();
                // Icon clicks call the callback without a null check, so the dialog must be given
                // a non-null callback.
                callback.onEquipmentChosen(equipment2);
                hide();
            }
        };

        // All four grid columns are 150 wide with 30 right padding, so a full row spans 4 × 180 =
        // 720 units inside the 820-wide content column.
        table.columnDefaults(0).width(150).padRight(30);
        table.columnDefaults(1).width(150).padRight(30);
        table.columnDefaults(2).width(150).padRight(30);
        table.columnDefaults(3).width(150).padRight(30);

        int counter = 0;
        for (Component part : equipment) {
            Actor motoPartIcon = textures.partProgressBar(part, widgetFactory.getStyleProvider().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON));
            motoPartIcon.setUserObject(part);
            motoPartIcon.addListener(listener);

            // four icons per row
            if (counter % 4 == 0) {
                // A new row starts before items 0, 4, 8 and so on. For example, six components
                // give a row of four and then a row of two, each 150 tall with 20 padding above.
                // An empty list creates no rows at all, and only OK can close the dialog.
                table.row().height(150).padTop(20);
            }
            table.add(motoPartIcon);
            counter++;
        }

        ScrollPane pane = new ScrollPane(table, widgetFactory.getStyleProvider().getScrollPaneStyle(ScrollPaneStyleType.TRANSPARENT));
        // The scroll bars stay visible all the time instead of fading when idle.
        pane.setFadeScrollBars(false);

        Table infoTable = getContentTable();
        infoTable.columnDefaults(0).width(820);
        infoTable.row();
        infoTable.add(titleLabel);
        // The scroll pane's row is fixed at 400 tall, so taller grids scroll. For example, nine
        // components make three rows of 170, 510 units in all.
        infoTable.row().height(400);
        infoTable.add(pane);

        getButtonTable().add(OKButton).width(400);

        // The dialog gets a fixed 820 by 600 size instead of one computed from its content.
        setSize(820, 600);
    }
}

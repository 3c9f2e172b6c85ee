/*
 * Pairs an image with a label inside a WidgetGroup, which positions its children by hand rather
 * than laying them out.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class IconLabel extends WidgetGroup {

    protected Image icon;
    protected Label label;

    public IconLabel(Label.LabelStyle labelStyle,
                     Color labelColor,
                     Drawable icon,
                     int iconSize){

        this.icon = new Image(icon);
        this.icon.setAlign(Align.left);
        this.icon.setSize(iconSize, iconSize);
        addActor(this.icon);

        label = new Label("", labelStyle);
        label.setColor(labelColor);
        // The label starts 20 px right of the icon and matches its height, so with iconSize 32 it
        // sits at x=52. Its text starts empty, and subclasses reach both children through the
        // protected fields.
        label.setBounds(this.icon.getWidth() + 20f, 0f, 0f, this.icon.getHeight());
        label.setAlignment(Align.left);
        addActor(label);

    }

}

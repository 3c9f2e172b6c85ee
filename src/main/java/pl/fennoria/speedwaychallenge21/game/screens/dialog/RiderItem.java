/*
 * Wraps a Rider as a list entry. Its text is the full name plus an optional speed figure, and its
 * icon is the rider's country flag.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.textures.MenuTextures;
import app.archive.NumberFormatter;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class RiderItem implements TextAndIconItem {
    private MenuTextures assets;
    private Rider rider;

    public RiderItem(MenuTextures assets, Rider rider) {
        this.assets = assets;
        this.rider = rider;
    }

    public Rider getRider() {
        return rider;
    }

    @Override
    public String getText(Translator translator) {
        String result = rider.getFirstName() + " " + rider.getLastName();

        // Only a positive speed is shown, scaled by 100. A speed of 0.85 gives a figure of 85 in
        // brackets after the name.
        if (rider.getSpeed() > 0) {
            result = result + " (" + NumberFormatter.format(rider.getSpeed() * 100, 3, 0) + ")";
        }

        return result;
    }

    @Override
    public Drawable toDrawable() {
        // A rider without a country gets no icon, and the item then returns a null drawable.
        if (rider.getCountry() != null) {
            return assets.miniFlagDrawable(rider.getCountry());
        } else {
            return null;
        }
    }
}

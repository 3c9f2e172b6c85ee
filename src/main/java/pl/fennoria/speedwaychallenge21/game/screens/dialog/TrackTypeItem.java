/*
 * Wraps a League as a list entry, shown by its country's translated name and flag.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.textures.MenuTextures;
import app.league.League;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class TrackTypeItem implements TextAndIconItem {
    private MenuTextures assets;
    private League trackType;

    public TrackTypeItem(MenuTextures assets, League trackType) {
        this.assets = assets;
        this.trackType = trackType;
    }

    /**
     * Builds one item per league, in the given order.
     */
    public static TrackTypeItem[] createAll(MenuTextures assets, League[] trackTypes) {
        TrackTypeItem[] items = new TrackTypeItem[trackTypes.length];
        for (int i = 0; i < items.length; ++i) {
            items[i] = new TrackTypeItem(assets, trackTypes[i]);
        }
        return items;
    }

    public League getTrackType() {
        return trackType;
    }

    @Override
    public String getText(Translator translator) {
        // Text and icon depend only on the league's country, so two leagues of the same country
        // show identical entries and differ only through getTrackType.
        return translator.translate(trackType.getCountry().name());
    }

    @Override
    public Drawable toDrawable() {
        return assets.miniFlagDrawable(trackType.getCountry());
    }
}

/*
 * Wraps one Country enum constant as a list entry with a translated name and a small flag icon
 * from MenuTextures.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.textures.MenuTextures;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class CountryItem implements TextAndIconItem {
    private MenuTextures assets;
    private Country country;

    public CountryItem(MenuTextures assets, Country country) {
        this.assets = assets;
        this.country = country;
    }

    /**
     * Builds one item per Country constant in the enum's declaration order, and all items share
     * the same textures object.
     */
    public static CountryItem[] createAll(MenuTextures assets) {
        Country[] countries = Country.values();
        CountryItem[] items = new CountryItem[countries.length];
        for (int i = 0; i < countries.length; ++i) {
            items[i] = new CountryItem(assets, countries[i]);
        }
        return items;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public String getText(Translator translator) {
        // The constant's identifier is the translation key, so renaming a constant needs a
        // matching translation entry.
        return translator.translate(country.name());
    }

    @Override
    public Drawable toDrawable() {
        return assets.miniFlagDrawable(country);
    }
}

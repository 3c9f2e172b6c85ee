/*
 * Builds menu-screen images and drawables from one atlas. Most methods look up a fixed region
 * name. Others derive the name from a country, weather or colour, either by choosing among fixed
 * names or by appending an enum constant's name. createImage returns null for a missing region;
 * where an Image is wrapped around a drawable directly, a missing region instead yields an Image
 * with no drawable.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.game.screens.squad.TrackInfo;

public class MenuTextures extends AtlasTextures {

    public MenuTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/menuTextures.atlas");
    }

    public Image mapIcon(Country country) {
        // Poland, GreatBritain and Sweden have their own maps and every other country gets mapEU;
        // a null country throws NullPointerException from the switch.
        switch (country) {
            case Poland: return createImage("mapPL");
            case GreatBritain: return createImage("mapGB");
            case Sweden: return createImage("mapSW");
            default: return createImage("mapEU");
        }
    }

    public Image menuLogoIcon() {
        return createImage("menuScreenLogo");
    }

    public Image menuBackgroundIcon() {
        return createImage("menuScreenBackgroundImage");
    }

    public Image nominateBackgroundIcon() {
        return createImage("nominateScreenGateBackground");
    }

    public Image onlineSpectatorIcon() {
        return createImage("onlineSpectatorImage");
    }

    public Image otherTracksIcon() {
        return createImage("OtherTracks");
    }

    public Image polishTracksIcon() {
        return createImage("PolishTracks");
    }

    public Image mapRingIcon() {
        return createImage("mapRing");
    }

    public Image sccPIcon() {
        return createImage("SCPicon");
    }

    public Image silverCupIcon() {
        return createImage("silverCup");
    }

    public Image createIcon(TrackInfo trackInfo) {
        trackInfo.getName();

        // No image is mapped for any value, so this always fails.
        throw null;
    }

    public Image startBlankControllerIcon() {
        // Wrapping the drawable directly means a missing region gives an empty Image rather than
        // null, unlike createImage.
        return new Image(createDrawable("startRaceScreenBlankController"));
    }

    public Image startSelectedControllerIcon() {
        return new Image(createDrawable("startRaceScreenControllerSelected"));
    }

    public Image swedishTracksIcon() {
        return createImage("SwedishTracks");
    }

    public Image capacityIcon() {
        return createImage("IconCapacity");
    }

    public Image cornerWidthIcon() {
        return createImage("IconCornerWidth");
    }

    public Image trackLengthIcon() {
        return createImage("IconTrackLength");
    }

    public Image straightWidthIcon() {
        return createImage("IconStraightWidth");
    }

    public Image emptySlotIcon() {
        return createImage("transportEmptySlot");
    }

    public Image weatherIcon(Weather weather) {
        // The constant's name() is the region name, so the atlas needs one region per Weather
        // constant with the same spelling.
        return createImage(weather.name());
    }

    public Image mainMenuBarIcon() {
        return createImage("mainMenuBar");
    }

    public Image publicIcon() {
        return createImage("IconPublic");
    }

    public Image britishTracksIcon() {
        return createImage("BritishTracks");
    }

    public Image bronzeCupIcon() {
        return createImage("bronzeCup");
    }

    public Image flagIcon(Country country) {
        // The region name is flag_ plus the constant name, so Poland gives flag_Poland.
        return createImage(String.format("flag_%s", country.name()));
    }

    public Drawable miniFlagDrawable(Country country) {
        return createDrawable(String.format("miniFlag_%s", country.name()));
    }

    public Image miniFlagIcon(Country country) {
        // Uses the same direct wrapping as the start controller icons, so a missing mini flag
        // gives an empty Image, not null.
        return new Image(miniFlagDrawable(country));
    }

    public Image cupPlaceIcon() {
        return createImage("cupPlace");
    }

    public Drawable loadingCircleBackground() {
        return createDrawable("fullScreenLoadingCircleBackground");
    }

    public Drawable progressBarBackground() {
        return createDrawable("fullScreenProgressBarBackground");
    }

    public Image goldCupIcon() {
        return createImage("goldCup");
    }

    public Image grayHelmetIcon() {
        // Gray has its own method because helmetIcon checks only white, blue, yellow and red.
        return createImage("helmet_gray");
    }

    public Image helmetIcon(Color color) {
        // Colours are compared with equals, that is by RGBA value, so any colour equal to a
        // constant matches; the checks run white, blue, yellow, red.
        if (color.equals(Color.WHITE)) {
            return createImage("helmet_white");
        }

        if (color.equals(Color.BLUE)) {
            return createImage("helmet_blue");
        }

        if (color.equals(Color.YELLOW)) {
            return createImage("helmet_yellow");
        }

        if (color.equals(Color.RED)) {
            return createImage("helmet_red");
        }

        return createImage("");
    }

    public Image loadingCircleIcon() {
        return createImage("loadingCircle");
    }

    public Image loadingPixelIcon() {
        return createImage("loadingPixel");
    }

    public Image logoAwayIcon() {
        return createImage("logoBackgroundAway");
    }

    public Image logoHomeIcon() {
        return createImage("logoBackgroundHome");
    }

    public Image logoBackgroundIcon() {
        return createImage("logoBackground");
    }

    public Image mainMenuLogoIcon() {
        return createImage("mainMenuScreenLogo");
    }
}

/*
 * Supplies race-screen regions and drawables from one atlas. Raw AtlasRegions come from findRegion
 * for sprite drawing and return null silently when missing, while drawables go through
 * createDrawable, which logs. Colour lookups compare Color references, so only the shared Color
 * constants themselves match, not equal copies.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class RaceTextures extends AtlasTextures {

    public RaceTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/raceTextures.atlas");
    }

    public TextureAtlas.AtlasRegion steerArrowRegion() {
        return findRegion("steerArrow");
    }

    private static String colorCode(Color color) {
        // Identity comparison means a new Color with the same values as Color.RED gets no code;
        // GRAY has no code here, although helmetIconFor handles it.
        if (color == Color.RED) {
            return "R";
        }
        if (color == Color.YELLOW) {
            return "Y";
        }
        if (color == Color.BLUE) {
            return "B";
        }
        if (color == Color.WHITE) {
            return "W";
        }

        return "";
    }

    public TextureAtlas.AtlasRegion zoomInRegion() {
        return findRegion("zoomIn");
    }

    public TextureAtlas.AtlasRegion zoomOutRegion() {
        return findRegion("zoomOut");
    }

    public TextureRegionDrawable clockIcon() {
        return createDrawable("clockIcon");
    }

    /**
     * Matches the same constants by reference, plus Color.GRAY; any other colour returns null
     * without a lookup.
     */
    public Drawable helmetIconFor(Color color) {
        if (color == Color.RED) {
            return createDrawable("helmetRedIcon");
        }

        if (color == Color.BLUE) {
            return createDrawable("helmetBlueIcon");
        }

        if (color == Color.YELLOW) {
            return createDrawable("helmetYellowIcon");
        }

        if (color == Color.WHITE) {
            return createDrawable("helmetWhiteIcon");
        }

        if (color == Color.GRAY) {
            return createDrawable("helmetGrayIcon");
        }

        return null;
    }

    public TextureRegionDrawable[] lapDrawables() {
        // Filled in reverse, so index i holds the region lap plus (3 minus i): index 0 is lap3 and
        // index 3 is lap0.
        TextureRegionDrawable[] output = new TextureRegionDrawable[4];

        output[3] = createDrawable("lap0");
        output[2] = createDrawable("lap1");
        output[1] = createDrawable("lap2");
        output[0] = createDrawable("lap3");

        return output;
    }

    public TextureRegionDrawable lightAmber() {
        return createDrawable("lightAmber");
    }

    public TextureRegionDrawable lightGray() {
        return createDrawable("lightGray");
    }

    public TextureRegionDrawable lightGreen() {
        return createDrawable("lightGreen");
    }

    public TextureRegionDrawable lightRed() {
        return createDrawable("lightRed");
    }

    public Drawable whiteCircle() {
        // Built as a nine-patch, so the circle keeps its borders when stretched; returns null if
        // the atlas isn't loaded or the name is missing.
        return createNinePatch("whiteCircle");
    }

    public TextureAtlas.AtlasRegion motoGreyRegion() {
        return findRegion("motoGrey");
    }

    public TextureAtlas.AtlasRegion cameraChangeRegion() {
        return findRegion("cameraChange");
    }

    public TextureAtlas.AtlasRegion endRaceRegion() {
        return findRegion("endRace");
    }

    public TextureAtlas.AtlasRegion greenPixelRegion() {
        return findRegion("greenPixel");
    }

    public TextureAtlas.AtlasRegion greyPixelRegion() {
        return findRegion("greyTransparentPixel");
    }

    public TextureAtlas.AtlasRegion trackMiniRegion() {
        return findRegion("trackMini");
    }

    public TextureAtlas.AtlasRegion pauseButtonRegion() {
        return findRegion("pauseButton");
    }

    public TextureAtlas.AtlasRegion resumeRegion() {
        return findRegion("resumeRace");
    }

    public TextureAtlas.AtlasRegion riderRegion(Color color) {
        // Appends the colour's one-letter code, so Color.RED gives riderR.
        return findRegion("rider" + colorCode(color));
    }
}

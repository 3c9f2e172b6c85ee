package app.profile;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/**
 * Holds the menu fonts in their six sizes. The constructor touches no GL, so it may run before
 * libGDX starts; loadFonts must run on the render thread before the skin is built. The fonts are
 * libGDX's own default BitmapFont, scaled to each size of the 1920x1080 menu stage.
 */
public class FontProvider implements Disposable {

    private BitmapFont font;
    private BitmapFont xsmall;
    private BitmapFont small;
    private BitmapFont normal;
    private BitmapFont normalBold;
    private BitmapFont large;
    private BitmapFont xlarge;

    private static BitmapFont createFont(float scale) {
        BitmapFont result = new BitmapFont();
        result.getData().setScale(scale);
        result.setUseIntegerPositions(false);
        return result;
    }

    public void loadFonts() {
        font = new BitmapFont();
        xsmall = createFont(1.6f);
        small = createFont(2f);
        normal = createFont(2.4f);
        normalBold = createFont(2.6f);
        large = createFont(3f);
        xlarge = createFont(4f);
    }

    /** The plain default font, unscaled. */
    public BitmapFont getFont() {
        return font;
    }

    /** LARGE */
    public BitmapFont c() {
        return large;
    }

    /** NORMAL_BOLD */
    public BitmapFont d() {
        return normalBold;
    }

    /** NORMAL */
    public BitmapFont e() {
        return normal;
    }

    /** SMALL */
    public BitmapFont f() {
        return small;
    }

    /** XLARGE */
    public BitmapFont g() {
        return xlarge;
    }

    /** XSMALL */
    public BitmapFont h() {
        return xsmall;
    }

    @Override
    public void dispose() {
        // Fonts are null until loadFonts has run.
        for (BitmapFont f : new BitmapFont[] { font, xsmall, small, normal, normalBold, large, xlarge }) {
            if (f != null) f.dispose();
        }
    }
}

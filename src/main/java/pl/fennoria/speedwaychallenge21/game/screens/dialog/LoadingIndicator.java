/*
 * Shows a spinner image that rotates forever behind an icon centred over it. updateIcons maps a
 * level to a bucket with ThresholdTable, sets the spinner drawable for that bucket and the icon
 * drawable for the given code, and reports whether the bucket differs from the one seen last.
 * sizeChanged keeps the spinner's rotation origin at the centre and the icon at about 74% of the
 * actor's size.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import app.online.ThresholdTable;
import app.textures.OnlineLogoTextures;

/**
 *  Simple widget which stacks two images: a rotating spinner filling the entire actor
 *  and a centred icon.
 */
public class LoadingIndicator extends WidgetGroup
{
    /**
     * Bucket from the last updateIcons call. It starts at 0, so a first call whose bucket is 0
     * returns false.
     */
    private int currentCode;

    private OnlineLogoTextures drawables;

    private Image spinnerImage;

    private Image iconImage;

    public LoadingIndicator(OnlineLogoTextures drawables) {
        this.drawables = drawables;

        spinnerImage = new Image();
        spinnerImage.setFillParent(true);
        // Rotates 20 degrees each second without end. The origin set in sizeChanged makes it turn
        // about the centre.
        spinnerImage.addAction(Actions.forever(Actions.rotateBy(20, 1f)));

        addActor(spinnerImage);

        iconImage = new Image();

        addActor(iconImage);
    }

    /**
     *  Clears both images.
     */
    public void clearImages() {
        spinnerImage.setDrawable(null);
        iconImage.setDrawable(null);
    }

    /**
     *  Updates both images.
     *
     *  Returns true if the spinner level has changed.
     */
    public boolean updateIcons(int level, String leagueCode) {
        int code = ThresholdTable.bucketIndex(level);
        boolean changedColor = false;

        if (currentCode != code) {
            currentCode = code;
            changedColor = true;
        }

        spinnerImage.setDrawable(drawables.levelDrawable(code));
        iconImage.setDrawable(drawables.namedDrawable(leagueCode));

        return changedColor;
    }

    /**
     *  Scales images inside
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        spinnerImage.setOrigin(getWidth() / 2, getHeight() / 2);

        // Example: a 220 by 220 actor gives a 163 by 163 icon placed at (28.5, 28.5).
        float logoSize = getWidth() *0.7409091f;
        float logoHeight = getHeight() * 0.7409091f;

        float iconX = (getWidth() - logoSize) / 2;
        float iconY = (getHeight() - logoHeight) / 2;

        iconImage.setBounds(iconX, iconY, logoSize, logoHeight);
    }
}

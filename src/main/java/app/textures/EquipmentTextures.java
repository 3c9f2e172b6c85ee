/*
 * Supplies equipment images from one atlas, naming most regions after a part's code. A part and a
 * cell together choose frame images, and progress overlays pair the part image with its current
 * quality.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import equipment.Component;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.ProgressOverlayImage;

public class EquipmentTextures extends AtlasTextures {

    public EquipmentTextures(FileHandleResolver resolver) {
        super(resolver, "graphics/textures/equipment.atlas");
    }

    public Image motoBackgroundIcon() {
        return createImage("motoBackground");
    }

    public Image partIcon(Component part) {
        return createImage(part.getCode());
    }

    public Image partFrameIcon(Component part, int cell) {
        // The part builds the region name for the given cell, so that naming scheme lives in
        // Component.
        return createImage(part.buildCode(cell));
    }

    public ProgressOverlayImage partProgressBar(Component part, ProgressBar.ProgressBarStyle progressBarStyle) {
        // A missing code gives a null drawable, which is passed to the overlay as is.
        TextureRegionDrawable drawable = createDrawable(part.getCode());

        ProgressOverlayImage output = new ProgressOverlayImage(drawable, progressBarStyle);

        // Progress is set once, from the part's quality at creation.
        output.setProgress(part.getQuality());

        return output;
    }

    public Image riderBackgroundIcon() {
        return createImage("riderBackground");
    }

    public Image namedIcon(String name) {
        return createImage(name);
    }
}

/*
 * Gives a team's logo as a drawable, an image or a raw region from one atlas, always using the
 * team's region string as the region name.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class TeamLogoTextures extends AtlasTextures {

    public TeamLogoTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/teamLogo.atlas");
    }

    public Drawable teamLogoDrawable(Team team) {
        // One name serves all three forms, so each team needs just one atlas region.
        return createDrawable(team.getRegion());
    }

    public Image teamLogoIcon(Team team) {
        return createImage(team.getRegion());
    }

    public TextureAtlas.AtlasRegion teamLogoRegion(Team team) {
        return findRegion(team.getRegion());
    }
}

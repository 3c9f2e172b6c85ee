/*
 * Supplies online-mode icons and logos from one atlas. Region names come from fixed strings, a
 * padded level number, a caller-given name or a distribution store.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class OnlineLogoTextures extends AtlasTextures {

    public OnlineLogoTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/onlineLogo.atlas");
    }

    public Image onlineCompetitionsIcon() {
        return createImage("iconOnlineCompetitionsCount");
    }

    public TextureRegionDrawable levelDrawable(int level) {
        // %02d pads to at least two digits: level 3 gives level03, 12 gives level12, and 123 stays
        // level123.
        return createDrawable("level" + String.format("%02d", level));
    }

    public TextureRegionDrawable namedDrawable(String name) {
        return createDrawable(name);
    }

    public TextureRegionDrawable storeDrawable(DistributionStore distributionStore) {
        String name = null;

        if (distributionStore == DistributionStore.APP_STORE) {
            name = "ios";
        } else if (distributionStore == DistributionStore.GOOGLE_PLAY) {
            name = "android";
        } else if (distributionStore == DistributionStore.STEAM) {
            name = "steam";
        } else if (distributionStore == DistributionStore.HUAWEI) {
            name = "huawei";
        }

        // Only four store values have regions; any other value, including null, returns null
        // without a lookup or a warning.
        return name != null ? createDrawable(name) : null;
    }

    public Image onlinePingIcon() {
        return createImage("iconOnlinePing");
    }

    public Image onlinePlayersIcon() {
        return createImage("iconOnlinePlayersCount");
    }
}

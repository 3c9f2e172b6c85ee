/*
 * Wraps one libGDX texture atlas held by a private AssetManager and turns its named regions into
 * drawables, images and nine-patches. Callers queue the atlas with load and call update until it
 * returns true; before that, getAtlas logs a warning and every lookup returns null. createDrawable
 * and createNinePatch log missing region names and return null, so callers must expect null.
 * dispose releases the manager and everything it loaded.
 */
package app.textures;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import app.logging.Log;

public abstract class AtlasTextures implements Disposable {

    private final AssetManager assetManager;

    private final String atlasPath;

    public AtlasTextures(FileHandleResolver fileHandleResolver, String atlasPath) {
        assetManager = new AssetManager(fileHandleResolver);

        this.atlasPath = atlasPath;
    }

    protected Image createImage(String name) {
        TextureRegionDrawable drawable = createDrawable(name);

        return drawable != null ? new Image(drawable) : null;
    }

    public NinePatchDrawable createNinePatch(String name) {
        TextureAtlas atlas = getAtlas();

        if (atlas != null) {
            NinePatch ninePatch = atlas.createPatch(name);

            if (ninePatch != null) {
                return new NinePatchDrawable(ninePatch);
            } else {
                Log.warn("Cannot find texture " + name);
            }
        }

        return null;
    }

    public TextureRegionDrawable createDrawable(String name) {
        TextureAtlas.AtlasRegion atlasRegion = findRegion(name);

        if (atlasRegion != null) {
            return new TextureRegionDrawable(atlasRegion);
        } else {
            Log.warn("Cannot find texture " + name);

            return null;
        }
    }

    protected TextureAtlas.AtlasRegion findRegion(String name) {
        TextureAtlas atlas = getAtlas();

        // Returns null without its own warning when the atlas is loaded but has no such region;
        // the warning comes from createDrawable.
        return atlas != null ? atlas.findRegion(name) : null;
    }

    @Override
    public void dispose() {
        assetManager.dispose();
    }

    public TextureAtlas getAtlas() {
        // isLoaded stays false both before load and while the atlas is still loading.
        if (assetManager.isLoaded(atlasPath)) {
            return assetManager.get(atlasPath);
        } else {
            Log.warn("Texture atlas " + atlasPath + " not loaded");

            return null;
        }
    }

    public void load() {
        assetManager.load(atlasPath, TextureAtlas.class);
    }

    public void unload() {
        // Only a finished atlas is unloaded; a request that is still queued is left in the
        // manager.
        if (assetManager.isLoaded(atlasPath)) {
            assetManager.unload(atlasPath);
        }
    }

    public boolean update() {
        // Returns true once every queued asset has finished loading, so it is polled until then.
        return assetManager.update();
    }
}

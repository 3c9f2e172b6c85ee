/*
 * Loads and holds one track's texture through its own libGDX AssetManager, with the file path
 * built from the track's location. load queues the texture with linear magnification and mipmap
 * minification. update must be called until it returns true before getTexture is used. unload
 * works only on the path of the last track passed to load, so unload one track before loading
 * another.
 */
package app.textures;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class TrackTextureCache implements Disposable
{
    private final AssetManager assets;
    private  TrackInfo track;

    public TrackTextureCache(FileHandleResolver resolver)
    {
        assets = new AssetManager(resolver);
    }

    private String trackPath()
    {
        return "graphics/tracks/" + track.getLocation() + ".zktx";
    }

    /**
     * AssetManager.get throws if this path isn't loaded yet, so call this only after update has
     * returned true.
     */
    public Texture getTexture()
    {
        return assets.get(trackPath());
    }

    public void load(TrackInfo track)
    {
        this.track = track;
        TextureParameter parameter = new TextureParameter();
        parameter.magFilter = TextureFilter.Linear;
        parameter.minFilter = TextureFilter.MipMap;
        assets.load(trackPath(), Texture.class, parameter);
    }

    /**
     * Does nothing before the first load, or while the path is not reported as loaded.
     */
    public void unload()
    {
        if (track != null) {
            String path = trackPath();
            if (assets.isLoaded(path)) {
                assets.unload(path);
            }
        }
    }

    @Override
    public void dispose()
    {
        assets.dispose();
    }

    public boolean update()
    {
        return assets.update();
    }
}

/*
 * Resolves every asset name to an AssetFileHandle on the stored Context, so loaders using this
 * resolver read from the Android assets.
 */
package pl.fennoria.speedwaychallenge21.android.assets;

import android.content.Context;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class AssetFileResolver implements FileHandleResolver {

    private final Context context;

    public AssetFileResolver(Context applicationContext) {
        this.context = applicationContext;
    }

    public FileHandle resolve(String fileName) {
        return new AssetFileHandle(context, fileName);
    }
}

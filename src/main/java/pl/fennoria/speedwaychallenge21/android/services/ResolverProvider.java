/*
 * Makes GameAssets read from the Android assets: each getFileResolver call returns a new
 * AssetFileResolver on the stored activity.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import android.app.Activity;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

import app.resources.GameAssets;
import pl.fennoria.speedwaychallenge21.android.assets.AssetFileResolver;

public class ResolverProvider extends GameAssets {

    private Activity activity;

    public ResolverProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected FileHandleResolver getFileResolver() {
        return new AssetFileResolver(activity);
    }
}

/*
 * Wraps a libGDX AssetManager that queues and then hands out the rider, skydome, track and dust
 * assets for a race scene. The load methods only queue a file. update must then be called
 * repeatedly until it returns true before the matching getter can fetch the asset, because
 * AssetManager.get throws for an asset that is not loaded yet. Load failures go to the error
 * listener, which prints them instead of rethrowing.
 */
package app.archive;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;

public class AssetLoader {
    /**
     * Path relative to models/, set by loadTrack; getTrackModel needs loadTrack to have run first,
     * or it asks for "models/null".
     */
    private String currentTrack;
    private final AssetManager assets;

    public AssetLoader() {
        assets = new AssetManager();
        assets.setErrorListener(new AssetErrorListener() {

            @Override
            public void error(AssetDescriptor d, Throwable t) {
                System.out.println("Assert error: " + d.toString() + ", ex: " + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Both this and loadModel prefix models/, so the same name must be passed to each for them to
     * refer to one asset.
     */
    private Model getModel(String file) {
        String path = "models/" + file;
        return assets.get(path, Model.class);
    }

    private void loadModel(String file) {
        String path = "models/" + file;
        assets.load(path, Model.class);
    }

    /**
     * Loads one more step and returns true once all queued assets are loaded.
     */
    public boolean update() {
        return assets.update();
    }

    public void dispose() {
        assets.dispose();
    }

    public ParticleEffect getDustEffect() {
        // copy gives each caller its own effect instance, so each rider's dust can be placed,
        // started and ended on its own.
        return assets.get("models/dust.pfx", ParticleEffect.class).copy();
    }

    public Model getRiderModel() {
        return getModel("rider.g3db");
    }

    public Model getSkydome() {
        return getModel("skydome.g3db");
    }

    public Model getTrackModel() {
        return getModel(currentTrack);
    }

    public void loadDustEffect(ParticleSystem particleSystem) {
        // The particle effect loader needs the particle system's batches to bind the effect's
        // renderers, so the parameter passes them along.
        ParticleEffectLoader.ParticleEffectLoadParameter parameter = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
        assets.load("models/dust.pfx", ParticleEffect.class, parameter);
    }

    public void loadRiderModel() {
        loadModel("rider.g3db");
    }

    public void loadSkydome() {
        loadModel("skydome.g3db");
    }

    public void loadTrack(String trackFile) {
        // For example, "oval" becomes "tracks/oval.g3db", which loadModel resolves to
        // models/tracks/oval.g3db.
        currentTrack = "tracks/" + trackFile + ".g3db";
        loadModel(currentTrack);
    }

    public void clear() {
        // Unlike dispose, clear unloads the assets but leaves the manager usable for new loads.
        assets.clear();
    }
}

/*
 * Queues and hands out textures for the initializing screen, the weather-specific skydome and the
 * track miniatures through one AssetManager. The skydome path depends on the weather last passed
 * to setWeather, so getSkydomeTexture needs setWeather to have run.
 */
package app.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class TextureAssets implements Disposable {

	private final AssetManager manager;
	private Weather weather;

	public TextureAssets(FileHandleResolver resolver) {
		manager = new AssetManager(resolver);
	}

	private static String getSkydomePath(Weather weather) {
		// Uses the enum constant name unchanged, so its letter case must match the file name.
		return "graphics/images/skydome_" + weather.name() + ".png";
	}

	private Texture getLoadedTexture(String path) {
		return manager.isLoaded(path) ? (Texture) manager.get(path) : null;
	}

	private static String getMiniaturePath(TrackInfo track) {
		return "graphics/tracksMiniatures/" + track.getLocation() + ".jpg";
	}

	private void queueTexture(String path) {
		manager.load(path, Texture.class);
	}

	private void unloadTexture(String path) {
		if (manager.isLoaded(path)) {
			manager.unload(path);
		}
	}

	public Texture getInitializingTexture() {
		return getLoadedTexture("graphics/images/initializingGameScreen.jpg");
	}

	public Texture getSkydomeTexture() {
		return getLoadedTexture(getSkydomePath(weather));
	}

	@Override
	public void dispose() {
		manager.dispose();
	}

	// Loads the miniature synchronously on first request.
	public Texture getMiniatureTexture(TrackInfo track) {
		final String path = getMiniaturePath(track);
		if (!manager.isLoaded(path)) {
			try {
				queueTexture(path);
				// finishLoading also completes any other textures queued here. An exception while
				// loading makes this method return null.
				manager.finishLoading();
			} catch (Exception ignored) {
				return null;
			}
		}
		return getLoadedTexture(path);
	}

	public void loadInitializingTexture() {
		queueTexture("graphics/images/initializingGameScreen.jpg");
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
		// Only queues the texture. getSkydomeTexture stays null until updateLoading returns true.
		queueTexture(getSkydomePath(weather));
	}

	public void unloadSkydome() {
		final Weather currentWeather = this.weather;
		// Before any setWeather call there is no skydome path, so nothing is unloaded.
		if (currentWeather != null) {
			unloadTexture(getSkydomePath(currentWeather));
		}
	}

	public void unloadMiniature(TrackInfo track) {
		unloadTexture(getMiniaturePath(track));
	}

	public boolean updateLoading() {
		return manager.update();
	}

}

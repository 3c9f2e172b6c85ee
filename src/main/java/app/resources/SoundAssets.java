/*
 * Loads, hands out and releases the game's sounds in three groups, garage, race and soundtrack,
 * through one AssetManager. Load methods only queue files, so updateLoading must be polled, or
 * loadSoundtrack used, before the getters return anything. Every getter returns null for a file
 * that is not loaded, so callers need a null check.
 */
package app.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundAssets implements Disposable {

	private final AssetManager manager;

	public SoundAssets(FileHandleResolver resolver) {
		// The one-argument constructor keeps the default loaders, which handle the Sound and Music
		// types used here.
		manager = new AssetManager(resolver);
	}

	private Sound getLoadedSound(String path) {
		// isLoaded is false while a file is still queued, so this also returns null during
		// loading.
		return manager.isLoaded(path) ? (Sound) manager.get(path) : null;
	}

	private void unloadIfLoaded(String path) {
		// AssetManager.unload throws for a name it does not hold, so this check lets the unload
		// methods run even when a group was never loaded.
		if (manager.isLoaded(path)) {
			manager.unload(path);
		}
	}

	/**
	 * AssetManager counts references, so if sold.wav was also queued by loadSoldSound, one unload
	 * here only lowers its count and the sound stays loaded.
	 */
	public void unloadGarageSounds() {
		unloadIfLoaded("audio/garageScrew.wav");
		unloadIfLoaded("audio/sold.wav");
		unloadIfLoaded("audio/upgrade.wav");
		unloadIfLoaded("audio/dress.wav");
	}

	public void unloadSoundtrack() {
		if (manager.isLoaded("audio/soundtrack.mp3")) {
			manager.unload("audio/soundtrack.mp3");
		}
	}

	public void unloadRaceSounds() {
		unloadIfLoaded("audio/startReady.wav");
		unloadIfLoaded("audio/startSet.wav");
		unloadIfLoaded("audio/startSetLoop.wav");
		unloadIfLoaded("audio/startGo.wav");
		unloadIfLoaded("audio/riding.wav");
		unloadIfLoaded("audio/applause.wav");
		unloadIfLoaded("audio/applauseBoo.wav");
		unloadIfLoaded("audio/airHorn.wav");
		unloadIfLoaded("audio/whistling.wav");
		unloadIfLoaded("audio/siren.wav");
		unloadIfLoaded("audio/rain.wav");
		unloadIfLoaded("audio/tape.wav");
		unloadIfLoaded("audio/crowd.wav");
	}

	public boolean updateLoading() {
		return manager.update();
	}

	public Sound getAirHorn() {
		return getLoadedSound("audio/airHorn.wav");
	}

	public Sound getApplauseBoo() {
		return getLoadedSound("audio/applauseBoo.wav");
	}

	public Sound getApplause() {
		return getLoadedSound("audio/applause.wav");
	}

	public Sound getCrowd() {
		return getLoadedSound("audio/crowd.wav");
	}

	@Override
	public void dispose() {
		manager.dispose();
	}

	public Sound getDress() {
		return getLoadedSound("audio/dress.wav");
	}

	public Sound getGarageScrew() {
		return getLoadedSound("audio/garageScrew.wav");
	}

	public Sound getSold() {
		return getLoadedSound("audio/sold.wav");
	}

	public Sound getUpgrade() {
		return getLoadedSound("audio/upgrade.wav");
	}

	public Sound getSoldSound() {
		// Reads the same file as getSold.
		return getLoadedSound("audio/sold.wav");
	}

	public Music getSoundtrack() {
		// The soundtrack is a streamed Music rather than a Sound, so it has its own cast and path
		// check.
		return manager.isLoaded("audio/soundtrack.mp3") ? (Music) manager.get("audio/soundtrack.mp3") : null;
	}

	public Sound getRain() {
		return getLoadedSound("audio/rain.wav");
	}

	public Sound getRiding() {
		return getLoadedSound("audio/riding.wav");
	}

	public Sound getSiren() {
		return getLoadedSound("audio/siren.wav");
	}

	public Sound getStartGo() {
		return getLoadedSound("audio/startGo.wav");
	}

	public Sound getStartReady() {
		return getLoadedSound("audio/startReady.wav");
	}

	public Sound getStartSetLoop() {
		return getLoadedSound("audio/startSetLoop.wav");
	}

	public Sound getStartSet() {
		return getLoadedSound("audio/startSet.wav");
	}

	public Sound getTape() {
		return getLoadedSound("audio/tape.wav");
	}

	public Sound getWhistling() {
		return getLoadedSound("audio/whistling.wav");
	}

	public Music loadSoundtrack() {
		// finishLoading blocks until every file queued in this manager is loaded, not only the
		// soundtrack.
		queueSoundtrack();
		manager.finishLoading();
		return getSoundtrack();
	}

	public void loadGarageSounds() {
		// Only queues the files. Each garage getter stays null until updateLoading returns true.
		manager.load("audio/garageScrew.wav", Sound.class);
		manager.load("audio/sold.wav", Sound.class);
		manager.load("audio/upgrade.wav", Sound.class);
		manager.load("audio/dress.wav", Sound.class);
	}

	public void loadSoldSound() {
		// Queues only sold.wav, the single garage sound that loadLanguageData can request.
		manager.load("audio/sold.wav", Sound.class);
	}

	public void queueSoundtrack() {
		manager.load("audio/soundtrack.mp3", Music.class);
	}

	public void loadRaceSounds() {
		// This list matches the one in unloadRaceSounds. A file added here must also be added
		// there for it to be released.
		manager.load("audio/startReady.wav", Sound.class);
		manager.load("audio/startSet.wav", Sound.class);
		manager.load("audio/startSetLoop.wav", Sound.class);
		manager.load("audio/startGo.wav", Sound.class);
		manager.load("audio/riding.wav", Sound.class);
		manager.load("audio/applause.wav", Sound.class);
		manager.load("audio/applauseBoo.wav", Sound.class);
		manager.load("audio/airHorn.wav", Sound.class);
		manager.load("audio/whistling.wav", Sound.class);
		manager.load("audio/siren.wav", Sound.class);
		manager.load("audio/rain.wav", Sound.class);
		manager.load("audio/tape.wav", Sound.class);
		manager.load("audio/crowd.wav", Sound.class);
	}

}

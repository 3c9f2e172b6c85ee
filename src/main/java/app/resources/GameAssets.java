/*
 * Groups the game's asset loaders and drives them in phases. Each load method only queues files,
 * and the matching is...Loaded method is then polled until it returns true. The sound, language
 * and model loaders exist from construction, but the texture groups exist only after initAssets,
 * which needs a subclass to supply the resolver. loadBaseData pairs with loadMenu, and loadRace
 * pairs with unloadGameAssets.
 */
package app.resources;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;

import app.archive.AssetLoader;
import app.assets.TrackMapLoader;
import app.textures.CareerMenuTextures;
import app.textures.EquipmentTextures;
import app.textures.MenuTextures;
import app.textures.OnlineLogoTextures;
import app.textures.RaceTextures;
import app.textures.TeamLogoTextures;
import app.textures.TrackTextureCache;

import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class GameAssets {

	private final AssetLoader lighting = new AssetLoader();
	private final SoundAssets sounds;
	private final LanguageAssets languages;
	private final TrackMapLoader models;
	/**
	 * Stays null until initParticleBatch runs, which loadRace does, and setCamera depends on it.
	 */
	private PointSpriteParticleBatch batch;
	private TeamLogoTextures setup;
	private RaceTextures garage;
	private EquipmentTextures database;
	private OnlineLogoTextures game;
	private ParticleSystem particles = new ParticleSystem();
	protected MenuTextures career;
	private TextureAssets textures;
	private CareerMenuTextures audio;
	private TrackTextureCache tracks;

	/**
	 * These three loaders read through an internal resolver, while the texture groups are built
	 * later in initAssets with the subclass resolver.
	 */
	public GameAssets() {
		final InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		sounds = new SoundAssets(resolver);
		languages = new LanguageAssets(resolver);
		models = new TrackMapLoader(resolver);
	}

	public void initParticleBatch() {
		// The null check adds the batch to the particle system once, even though loadRace calls
		// this for every race.
		if (batch == null) {
			batch = new PointSpriteParticleBatch();
			particles.add(batch);
		}
	}

	/**
	 * The texture fields are assigned only in initAssets, so calling this before initAssets throws
	 * a NullPointerException at audio.
	 */
	public void disposeAll() {
		sounds.dispose();
		lighting.dispose();
		languages.dispose();
		models.dispose();
		audio.dispose();
		career.dispose();
		setup.dispose();
		garage.dispose();
		database.dispose();
		game.dispose();
		tracks.dispose();
		textures.dispose();
	}

	public SoundAssets getSoundAssets() {
		return sounds;
	}

	public LanguageAssets getLanguageAssets() {
		return languages;
	}

	public TextureAssets getTextureAssets() {
		return textures;
	}

	public TrackMapLoader getModelAssets() {
		return models;
	}

	public CareerMenuTextures getAudio() {
		return audio;
	}

	public EquipmentTextures getDatabase() {
		return database;
	}

	public MenuTextures getCareer() {
		return career;
	}

	public AssetLoader getLighting() {
		return lighting;
	}

	public OnlineLogoTextures getGame() {
		return game;
	}

	public ParticleSystem getParticles() {
		return particles;
	}

	public RaceTextures getGarage() {
		return garage;
	}

	public TeamLogoTextures getSetup() {
		return setup;
	}

	public TrackTextureCache getTracks() {
		return tracks;
	}

	/**
	 * Must run before any load, poll or disposeAll call, because those calls use the fields set
	 * here.
	 */
	public void initAssets() {
		final FileHandleResolver resolver = getFileResolver();
		career = new MenuTextures(resolver);
		audio = new CareerMenuTextures(resolver);
		textures = new TextureAssets(resolver);
		tracks = new TrackTextureCache(resolver);
		database = new EquipmentTextures(resolver);
		game = new OnlineLogoTextures(resolver);
		setup = new TeamLogoTextures(resolver);
		garage = new RaceTextures(resolver);
	}

	/**
	 * Poll isCoreLoaded afterwards. loadMenu releases these same two groups.
	 */
	public void loadBaseData() {
		database.load();
		sounds.loadGarageSounds();
	}

	/**
	 * Queues the language file, the initializing texture and the menu textures, and also the
	 * soundtrack and the sold sound when their flags are set. Poll isGameLoaded until it returns
	 * true.
	 */
	public void loadLanguageData(Language language, boolean withSoundtrack, boolean withSoldSound) {
		languages.loadLanguage(language);
		textures.loadInitializingTexture();
		career.load();
		if (withSoundtrack) {
			sounds.queueSoundtrack();
		}
		if (withSoldSound) {
			sounds.loadSoldSound();
		}
	}

	public void loadRace(Session session) {
		final TrackInfo track = session.getDistribution();
		final Weather weather = session.getWeather();

		lighting.loadTrack(track.getLocation());
		lighting.loadRiderModel();
		lighting.loadSkydome();

		textures.setWeather(weather);
		// The batch is put into particles before particles is handed to loadDustEffect.
		initParticleBatch();
		lighting.loadDustEffect(particles);
		tracks.load(track);

		models.loadTrack(track);
		garage.load();

		sounds.loadRaceSounds();
	}

	public void setCamera(Camera camera) {
		// Throws a NullPointerException before initParticleBatch or loadRace has created the
		// batch.
		batch.setCamera(camera);
	}

	// Supplied by subclasses.
	protected FileHandleResolver getFileResolver() {
		// Throwing null raises a NullPointerException, so initAssets works only in a subclass that
		// overrides this method.
		throw null;
	}

	/**
	 * Releases what loadBaseData queued: the equipment textures and the garage sounds.
	 */
	public void loadMenu() {
		database.unload();
		sounds.unloadGarageSounds();
	}

	/**
	 * Releases the lighting, the particle effects, the skydome for the last weather set, the track
	 * textures, the garage textures and the race sounds queued by loadRace.
	 */
	public void unloadGameAssets() {
		lighting.clear();
		particles.removeAll();
		textures.unloadSkydome();
		tracks.unload();
		garage.unload();
		sounds.unloadRaceSounds();
	}

	public boolean isCoreLoaded() {
		// Because && short-circuits, each call advances the sound loader first and polls database
		// only once sounds report done. A true result means both groups have finished.
		return sounds.updateLoading() && database.update();
	}

	public boolean isGameLoaded() {
		// Loaders are polled in this order and polling stops at the first one still loading, so
		// keep calling this, for example once per frame, until it returns true.
		return languages.updateLoading() && textures.updateLoading() && career.update() && sounds.updateLoading();
	}

	public boolean isRaceLoaded() {
		return lighting.update() && textures.updateLoading() && tracks.update() && models.update() && garage.update()
				&& sounds.updateLoading();
	}

}

/*
 * Shows a pulsing logo while the game starts up, then picks the first real screen. show loads the
 * logo and the language data. render waits until the services report the game loaded, then submits
 * prepareGame once to a single background thread, and on a later frame reads its result.
 * prepareGame sets up the UI, the profile, the services and the database and reduces them to one
 * PreparingGameResult. The database object it builds is handed on to the next screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.game.AppGame;
import app.logging.Log;
import app.profile.GameOptions;
import app.resources.GameAssets;
import app.sound.GameSoundManager;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CreatingDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.UpgradeDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;

public class InitializingGameScreen implements Screen
{
	private SpriteBatch batch = new SpriteBatch();
	private Texture logoTexture;
	private float fadeAlpha;
	private boolean fadingBack;
	/**
	 * Set by prepareGame on the worker thread and read in render only after the task has finished.
	 * It stays null when prepareGame stops before storage is found ready.
	 */
	private RenlenexChallengeTables database;
	private OrthographicCamera camera = new OrthographicCamera(800, 480);
	private GameAssets appState;
	private AsyncExecutor executor;
	private AsyncResult<PreparingGameResult> loadResult;
	/**
	 * Makes sure the start-up task is submitted on one frame only.
	 */
	private boolean loadStarted;
	private AppGame game;

	private enum PreparingGameResult
	{
		OK, PROFILE_READING_ERROR, DATABASE_READING_ERROR, DATABASE_NOT_EXIST,
		DATABASE_NEED_UPGRADE, DATABASE_VERSION_READ_ERROR
	}

	public InitializingGameScreen(AppGame game)
	{
		this.appState = game.getServices();
		this.game = game;
		// One worker thread, so prepareGame runs off the render thread while the logo keeps
		// animating.
		executor = new AsyncExecutor(1);
	}

	/**
	 * Runs on the executor thread. The checks stop at the first failure, so a profile error skips
	 * service and database setup entirely.
	 */
	private PreparingGameResult prepareGame()
	{
		Log.info("Initializing menu screens");
		game.initializeUi();
		Log.info("Reading profile");
		if (!game.getDeviceInfo().loadOrCreate())
			return PreparingGameResult.PROFILE_READING_ERROR;

		Log.info("Initializing game data");
		game.initializeServices();
		if (game.getStorage().isReady())
		{
			Log.info("Retrieving database.");
			database = new RenlenexChallengeTables(game.getScreens(), game.getStorage());
			if (database.getDatabase().exists2())
			{
				// The version is read (open, read, close) before the check; a failed read gives
				// DATABASE_VERSION_READ_ERROR.
				if (!database.loadDatabaseInfo())
					return PreparingGameResult.DATABASE_VERSION_READ_ERROR;
				// A database that reports a fresh install goes to the upgrade screen rather than
				// counting as OK.
				if (database.isFreshInstall())
					return PreparingGameResult.DATABASE_NEED_UPGRADE;
				else
					return PreparingGameResult.OK;
			}
			else
			{
				Log.info("Database not exist!");
				return PreparingGameResult.DATABASE_NOT_EXIST;
			}
		}
		else
		{
			return PreparingGameResult.DATABASE_READING_ERROR;
		}
	}

	@Override
	public void dispose()
	{
		if (batch != null)
			batch.dispose();
		if (logoTexture != null)
			logoTexture.dispose();
		if (executor != null)
			executor.dispose();
	}

	/**
	 * Alpha changes by delta each frame, so it rises by one per second. A full pulse from 0 to 1
	 * and back takes about two seconds.
	 */
	@Override
	public void render(float delta)
	{
		// Logo pulses between transparent and opaque
		if (fadingBack)
			fadeAlpha -= delta;
		else
			fadeAlpha += delta;
		// Overshoot past either end is clamped and reverses the direction before drawing, so the
		// colour alpha stays within 0 to 1.
		if (fadeAlpha > 1.0f)
		{
			fadeAlpha = 1.0f;
			fadingBack = true;
		}
		else if (fadeAlpha < 0f)
		{
			fadeAlpha = 0f;
			fadingBack = false;
		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1f, 1f, 1f, fadeAlpha / 1.0f);
		// Draws the whole texture scaled to 200 by 200 and centred in the current viewport. This
		// relies on the camera origin that resize sets at the lower-left corner.
		batch.draw(logoTexture, camera.viewportWidth / 2f - 100f, camera.viewportHeight / 2f - 100f, 200, 200, 0, 0,
				logoTexture.getWidth(), logoTexture.getHeight(), false, false);
		batch.end();
		// No start-up work begins until the services report loading done; until then only the logo
		// is drawn.
		if (this.appState.isGameLoaded())
		{
			if (!loadStarted)
			{
				loadStarted = true;
				if (!game.isSupported())
					Gdx.app.exit();

				Log.info("Initializing fonts");
				// Fonts load here on the render thread before the task is submitted.
				game.getPreferences().loadFonts();
				loadResult = executor.submit(new AsyncTask<InitializingGameScreen.PreparingGameResult>()
				{
					public PreparingGameResult call()
					{
						return prepareGame();
					}
				});

			}
			else if (loadResult != null && loadResult.isDone())
			{
				// isDone was checked first, so get returns without waiting. The executor is
				// disposed because its single task has finished.
				PreparingGameResult result = loadResult.get();
				executor.dispose();
				String errorText;
				// Every error outcome disposes the existing screens before replacing this one.
				// Only OK keeps them and shows the screen factory built from the database.
				switch (result)
				{
				case PROFILE_READING_ERROR:
					game.getScreens().disposeScreens();
					game.replaceScreen(new ProfileErrorScreen());
					break;
				case DATABASE_READING_ERROR:
				// Storage failures and version-read failures show the same translated error
				// dialog.
				case DATABASE_VERSION_READ_ERROR:
					game.getScreens().disposeScreens();
					errorText = game.getTranslator().translate("CannotRunSQLDriver");
					game.replaceScreen(new DatabaseErrorDialog(null, errorText, true));
					break;
				case DATABASE_NOT_EXIST:
					game.getScreens().disposeScreens();
					game.replaceScreen(new CreatingDatabaseScreen(database));
					break;
				case DATABASE_NEED_UPGRADE:
					game.getScreens().disposeScreens();
					game.replaceScreen(new UpgradeDatabaseScreen(database));
					break;
				case OK:
					game.showScreen(database.createScreenFactory());
					break;
				}
			}
		}
	}

	private static final float DESIRED_RATIO = 800f / 480f;

	// Keeps an 800x480 area visible and extends the view along the longer side
	@Override
	public void resize(int width, int height)
	{
		// For 1920 by 1080 the ratio is about 1.78, above 1.67, so the height stays 480 and the
		// width becomes about 853. For 1024 by 768 the ratio is about 1.33, which gives width 800
		// and height 600.
		float screenRatio = (float) width / (float) height;

		if (screenRatio > DESIRED_RATIO)
		{
			this.camera.viewportHeight = 480;
			this.camera.viewportWidth = 480 * (screenRatio);
		}
		else if (screenRatio < DESIRED_RATIO)
		{
			this.camera.viewportHeight = 800 / screenRatio;
			this.camera.viewportWidth = 800;
		}
		else
		{
			this.camera.viewportHeight = 480;
			this.camera.viewportWidth = 800;
		}
		// Centring on half the viewport puts world origin at the lower-left corner.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		camera.update();
		// The batch must get the new projection, or drawing keeps the old viewport.
		batch.setProjectionMatrix(camera.combined);
	}

	@Override
	public void show()
	{
		// render draws this texture, so show must run before the first render; dispose releases
		// it.
		logoTexture = new Texture(Gdx.files.internal("graphics/images/fennoriaLogo.jpg"));
		GameOptions profile = GameOptions.getInstance();
		GameSoundManager soundManager = game.getCache();
		soundManager.setMusicVolume(profile.getMusicVolume());
		soundManager.setSoundVolume(profile.getSoundVolume());
		// Volumes from the options are applied first, and the music and sound switches are then
		// passed along with the language.
		appState.loadLanguageData(profile.getLanguage(), soundManager.isMusicOn(), soundManager.isSoundOn());
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}
}

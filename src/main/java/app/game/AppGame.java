/*
 * Holds the game's shared services and moves them through start-up, screen changes and shutdown.
 * The constructor wires the injected helpers and builds the client, profile, cloud sync, sound and
 * font objects. create loads assets and pushes the initializing screen. initializeServices and
 * initializeUi then finish set-up in a fixed order, and dispose releases everything. Every screen
 * change goes through the screens manager and then shows whatever peekScreen returns.
 */
package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import app.logging.Log;
import app.online.CloudSaveSync;
import app.online.OnlineGameClient;
import app.profile.DatabaseFileHelper;
import app.profile.DeviceDataStore;
import app.profile.FontProvider;
import app.profile.GameOptions;
import app.profile.IdentityTranslator;
import app.profile.ProfileManager;
import app.profile.PurchaseManager2;
import app.profile.RankedLabel;
import app.profile.Refreshable;
import app.profile.ScreenManager;
import app.profile.StoreObserver;
import app.race.RaceInputHandler;
import app.race.RiderController;
import app.race.factory.RaceFactory;
import app.resources.GameAssets;
import app.sound.GameSoundManager;

import java.io.File;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.InitializingGameScreen;
import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceEventHandler;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.RaceView;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.TouchControls;

public abstract class AppGame extends Game {

	/**
	 * Returned by getInstance; this class never assigns it.
	 */
	protected static AppGame instance;
	private MenuSkin skin;
	/**
	 * Set only by initializeServices and cleared by resetReady.
	 */
	private boolean ready;
	private final DatabaseFileHelper storage;
	protected OnlineGameClient messages;
	protected StoreObserver ads;
	protected GameAssets services;
	private final PurchaseManager2 payments;
	protected ScreenManager screens;
	protected DeviceDataStore deviceData;
	private final RankedLabel versionInfo;
	private final Refreshable settings;
	private final TranslatedScreen screenFactory;
	private final RaceFactory raceFactory;
	private Translator translator;
	private final GameSoundManager cache;
	private final FontProvider preferences;
	protected ProfileManager deviceInfo;
	private final CloudSaveSync tracker;

	protected AppGame( final DatabaseFileHelper storage, final StoreObserver ads, final GameAssets services, final PurchaseManager2 payments, final ScreenManager screens, final DeviceDataStore deviceData,
			final RankedLabel resources, final Refreshable settings, final TranslatedScreen screenFactory, final RaceFactory raceFactory
			)
	{
		this.storage = storage;
		// getDistributionStore is overridable and runs while the subclass is still being
		// constructed, so its override runs before the subclass's own field initializers.
		this.messages = new OnlineGameClient( this.getDistributionStore() );

		this.deviceInfo = new ProfileManager();
		// Needs deviceInfo, messages and storage already set; it is registered here and
		// unregistered in dispose.
		this.tracker = new CloudSaveSync( this.deviceInfo, this.messages, this.storage );
		// The tracker is built after deviceInfo, messages and storage are set, because it receives
		// all three. It is unregistered at the end of dispose.
		this.tracker.register();

		this.ads = ads;
		this.services = services;
		this.payments = payments;

		this.screens = screens;

		this.deviceData = deviceData;
		this.versionInfo = resources;
		this.settings = settings;
		this.screenFactory = screenFactory;
		this.raceFactory = raceFactory;

		this.translator = new IdentityTranslator();

		// services must not be null here, because its sound assets are read during construction.
		this.cache = new GameSoundManager( services.getSoundAssets() );
		this.preferences = new FontProvider();
	}

	private void showInitialScreen()
	{
		// Whatever the screens manager reports on top becomes the active libGDX screen, so each
		// screen-changing method updates the manager first and only then calls this.
		this.setScreen( this.screens.peekScreen() );
	}

	public static AppGame getInstance()
	{
		return AppGame.instance;
	}

	public boolean isAdFree()
	{
		// True if the premium purchase is recorded, or, failing that, if the current profile has
		// the minimum experience.
		return this.payments.isPremiumBought() || this.deviceInfo.getProfile().hasMinExperience();
	}

	public boolean isPurchaseFlowActive()
	{
		return this.payments.isVipBought();
	}

	public boolean isPurchaseRestored()
	{
		return this.payments.isExtraBought();
	}

	public void resetScreens()
	{
		// After the pop, the screen now reported by peekScreen is shown.
		this.screens.popScreen();
		this.showInitialScreen();
	}

	public void showScreen( final Screen screen )
	{
		// Uses mode 1 for the manager's replaceScreen.
		this.showScreenWithMode( screen, 1 );
	}

	public void showScreenWithMode( final Screen screen, final int mode )
	{
		this.screens.replaceScreen(screen, mode);
		this.showInitialScreen();

	}

	public void setSkin( final MenuSkin skin )
	{
		this.skin = skin;
	}

	public void setTranslator( final Translator translator )
	{
		// A null translator is ignored, so the current one (at first the IdentityTranslator) stays
		// in place. A non-null one is also passed to the screen factory, which keeps the two in
		// step.
		if ( translator != null )
		{
			this.translator = translator;
			this.screenFactory.setTranslator( translator );
		}
	}

	public boolean isReady()
	{
		return this.ready;
	}

	/**
	 * Despite its name, this pushes onto the screens manager rather than calling the manager's
	 * replaceScreen, which showScreenWithMode uses.
	 */
	public void replaceScreen(final Screen screen)
	{
		this.screens.pushScreen( screen );

		this.showInitialScreen();
	}

	public TutorialStrings createGameScreen( final Translator translator )
	{
		return new TutorialStrings( translator );
	}

	@Override
	public void create()
	{
		// Assets are initialized before the first screen is built, and that screen receives this
		// game object.
		this.services.initAssets();
		Log.info( "Creating game" );

		this.replaceScreen( new InitializingGameScreen( this ) );
	}

	public void resetReady()
	{
		this.ready = false;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		this.payments.onReset();
		this.screens.disposeScreens();
		// skin is only set through setSkin, which initializeUi calls; dispose dereferences it.
		this.skin.dispose();
		this.services.disposeAll();
		this.preferences.dispose();
		this.messages.reset();
		this.tracker.unregister();
	}

	public StoreObserver getAds()
	{
		return this.ads;
	}

	public GameAssets getServices()
	{
		return this.services;
	}

	public GameSoundManager getCache()
	{
		return this.cache;
	}

	public CloudSaveSync getTracker()
	{
		return this.tracker;
	}

	public OnlineGameClient getMessages()
	{
		return this.messages;
	}

	public RaceFactory getResources()
	{
		return this.raceFactory;
	}

	public File getDiagnosticFile()
	{
		// The file is made through the storage helper under a fixed name, so every call refers to
		// the same name.
		return this.storage.createFile( "diagnosticFile.zip" );
	}

	public ProfileManager getDeviceInfo()
	{
		return this.deviceInfo;
	}

	public PurchaseManager2 getPayments()
	{
		return this.payments;
	}

	public DatabaseFileHelper getStorage()
	{
		return this.storage;
	}

	public FontProvider getPreferences()
	{
		return this.preferences;
	}

	public File getLogFile()
	{
		return this.storage.createFile( "SC_log.txt" );
	}

	public MenuSkin getSkin()
	{
		return this.skin;
	}

	public Refreshable getSettings()
	{
		return this.settings;
	}

	public ScreenManager getScreens()
	{
		return this.screens;
	}

	public Translator getTranslator()
	{
		return this.translator;
	}

	public RankedLabel getVersionInfo()
	{
		return this.versionInfo;
	}

	public abstract RaceInputHandler createScreen(RiderController controller, RaceView hud, TouchControls controls, RaceEventHandler eventHandler, RaceFactory factory);

	public void initializeServices()
	{
		Log.info( "Initializing ads" );
		this.ads.onPurchasesRestored();
		Log.info( "Reading device data manager" );
		this.deviceData.load(this.deviceInfo);
		Log.info( "Installing gdx-pay" );
		this.payments.init(this.deviceInfo, this.screenFactory);
		Log.info( "Resolving game version" );
		this.versionInfo.refresh();
		Log.info( "Initializing online messages manager" );
		// The calls above follow an order that the values passed on depend on. deviceInfo reaches
		// payments.init only after deviceData.load(deviceInfo) has run, and messages.start reads
		// getRank and getDeviceId only after refresh and load.
		this.messages.start( this.versionInfo.getRank(), this.deviceData.getDeviceId(), GameOptions.getInstance().getLanguage() );

		// ready mirrors the profile's pending-intro flag as read after all services have started.
		this.ready = this.deviceInfo.getProfile().isIntroPending();
	}

	public void initializeUi()
	{
		Log.info( "Setting translator" );
		// The parsed translator goes through setTranslator, so a null result leaves the current
		// translator unchanged.
		this.setTranslator( this.services.getLanguageAssets().parseLanguage() );
		Log.info( "Initializing skin" );
		// The skin is built from the font provider and career assets created earlier, so
		// services.initAssets in create must have run first.
		this.setSkin( new MenuSkin(this.preferences, this.services.getCareer()) );
	}

	public boolean isAvailable()
	{
		return true;
	}

	public boolean isSupported()
	{
		return true;
	}

	protected abstract DistributionStore getDistributionStore();

}

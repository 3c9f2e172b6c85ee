/*
 * Android shell for the game: it builds the ShellActivity with the Android service objects from
 * the services package, all bound to one activity. Because the constructor is private,
 * createApplication is the only way to get an instance, and it also publishes that instance
 * through AppGame.instance. create installs a file log sink before the shell's own startup, and
 * the distribution store is fixed to Google Play.
 */
package pl.fennoria.speedwaychallenge21.android;

import android.app.Activity;

import app.game.AppGame;
import app.logging.FileLogSink;
import app.logging.Log;
import app.shell.ShellActivity;
import pl.fennoria.speedwaychallenge21.android.services.AdMobAds;
import pl.fennoria.speedwaychallenge21.android.services.AndroidScreenFactory;
import pl.fennoria.speedwaychallenge21.android.services.OptionsPreferences;
import pl.fennoria.speedwaychallenge21.android.services.PurchaseService;
import pl.fennoria.speedwaychallenge21.android.services.ResolverProvider;
import pl.fennoria.speedwaychallenge21.android.services.StoreLink;
import pl.fennoria.speedwaychallenge21.android.services.TestDeviceConfig;
import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;

public class GameApplication extends ShellActivity {

    /**
     * Set once in the constructor; getOptions hands out this same instance on every call.
     */
    private OptionsPreferences options;

    private GameApplication(Activity activity, OptionsPreferences scoreStore) {
        super(activity, new AdMobAds(activity),
                new ResolverProvider(activity),
                new PurchaseService(activity),
                new AndroidScreenFactory(),
                new StoreLink(activity),
                new TestDeviceConfig(activity));

        this.options = scoreStore;
    }

    public static GameApplication createApplication(Activity activity) {
        GameApplication app = new GameApplication(activity, new OptionsPreferences(activity));
        // Published before the app is returned, so code that reads AppGame.instance already finds
        // it when AndroidLauncher passes the app to initialize.
        AppGame.instance = app;
        return app;
    }

    public OptionsPreferences getOptions() {
        return options;
    }

    @Override
    public void create() {
        // Log sinks are set before super.create so that startup logging also goes to SC_log.txt in
        // the app's file storage (the file getLogFile returns).
        Log.setSinks(null, null, new FileLogSink(getStorage().createFile("SC_log.txt")));
        super.create();
    }

    @Override
    protected DistributionStore getDistributionStore() {
        return DistributionStore.GOOGLE_PLAY;
    }
}

/*
 * Gives the race screen its Android services: the constructor wraps the Activity into a file
 * opener, a version reader and a toast messenger and passes them, with the injected collaborators,
 * to the RaceScreen constructor. The same Lifecycle object goes to the superclass and is also kept
 * here, so it gets pause, resume and destroy calls. Pause and dispose notify it before the
 * superclass, while resume notifies it after. isSupported leaves the decision to the license
 * checker.
 */
package app.shell;

import android.app.Activity;
import android.content.Context;

import app.profile.PurchaseManager2;
import app.profile.Refreshable;
import app.resources.GameAssets;
import app.screen.race.RaceScreen;
import app.screen.store.ConsentScreen;
import app.screen.store.ScreenFactory;
import app.shell.support.AppVersionInfo;
import app.shell.support.FileOpener;
import app.shell.support.Lifecycle;
import app.shell.support.LicenseChecker;
import app.shell.ui.ToastMessenger;

/**
 * Android base of the game, which wires the Android services and forwards lifecycle events.
 */
public abstract class ShellActivity extends RaceScreen {

	/** Keeps Android activity reference */
	protected Context context;

    private Lifecycle lifecycle;
    private LicenseChecker licenseChecker;

	protected ShellActivity(Activity context,
            Lifecycle lifecycle,
            GameAssets assets,
            PurchaseManager2 purchaseManager,
            ScreenFactory screenFactory,
            Refreshable storeLauncher,
			LicenseChecker licenseChecker) {
		// A new ConsentScreen is made on every construction; every other Android-backed helper
		// gets the same Activity.
		super(new FileOpener(context),
                lifecycle,
                assets,
                purchaseManager,
                screenFactory,
                new ConsentScreen(),
                new AppVersionInfo(context),
                storeLauncher,
                new ToastMessenger(context));
        this.context = context;
        this.lifecycle = lifecycle;
        this.licenseChecker = licenseChecker;
	}
	
	@Override
	public void dispose() {
        // The lifecycle is torn down before the superclass releases its own resources.
        lifecycle.destroy();
		super.dispose();
	}

    @Override
    public boolean isSupported() {
        // Debuggable builds always pass; other builds need a matching signature hash and none of
        // the listed packages installed.
        return licenseChecker.isValid();
    }

    @Override
	public void pause () {
        // Pause runs lifecycle first and superclass second, the reverse of resume.
        lifecycle.pause();
        super.pause();
	}

	@Override
	public void resume() {
        super.resume();
        lifecycle.resume();
	}

}

/*
 * Fills the inherited rank and label with this app's own version. The installed package is read
 * through the PackageManager: rank gets the numeric version code and label the version name.
 */
package app.shell.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.logging.Log;
import app.profile.RankedLabel;

/**
 * Class that reads the app version.
 */
public class AppVersionInfo extends RankedLabel {

    private Context context;

    /**
     * Instantiates a new class.
     * @param context - Android context
     */
    public AppVersionInfo(Context context) {
        this.context = context;
    }

    @Override
    protected void updateState() {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            // Flag 0 asks for basic package info only, which is enough for the version fields.
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            rank = info.versionCode;
            label = info.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            // On failure, rank and label keep whatever values they held before.
            Log.error("Could not read version number", exception);
        }
    }

}

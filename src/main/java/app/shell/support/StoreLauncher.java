/*
 * Opens this app's listing in one chosen store app. refresh builds a details URL from the
 * configured prefix and this package name. It asks the PackageManager which activities can view
 * that URL and starts the first one that belongs to the store package. If no handler matches, it
 * opens the fallback URL instead.
 */
package app.shell.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import app.profile.Refreshable;

/**
 * Class which opens this app's page in the target store app, or a fallback URL.
 */
public class StoreLauncher implements Refreshable {

    private Context context;
    private String storeUrlPrefix;
    private String storePackage;
    private String fallbackUrl;

    public StoreLauncher(Context context, String storeUrlPrefix, String storePackage, String fallbackUrl) {
        this.context = context;
        this.storeUrlPrefix = storeUrlPrefix;
        this.storePackage = storePackage;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void refresh() {
        String packageName = context.getPackageName();
        String toLaunch = storeUrlPrefix + "details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toLaunch));
        PackageManager manager = context.getPackageManager();
        // An empty result, or one with no store match, leads to the fallback below.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean launched = false;
        for (ResolveInfo info: infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                // Setting an explicit component makes only the store package handle the intent,
                // not any other viewer.
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets the start work from a non-Activity context; the other flags reuse
                // and clear an existing store task.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent.addFlags(flags);
                intent.setComponent(name);
                context.startActivity(intent);
                launched = true;
                // Only the first matching activity is launched.
                break;
            }
        }
        if (!launched) {
            openUrl(fallbackUrl);
        }
    }

    /**
     * Opens web page in the default way.
     * @param address - URL address to open
     */
    public void openUrl(String address) {
        // No handler check is made here, so startActivity throws ActivityNotFoundException if
        // nothing can open the address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

}

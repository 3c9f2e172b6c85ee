package pl.fennoria.speedwaychallenge21.android.services;

import android.content.Context;

import app.shell.support.StoreLauncher;

public class StoreLink extends StoreLauncher {

    public StoreLink(Context context) {
        // Passes the market scheme, the Play Store package and an https fallback for this package.
        super(context,
                "market://",
                "com.android.vending",
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }
}

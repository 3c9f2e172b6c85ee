/*
 * Shows translated messages as short Android toasts, posting each one to the Activity's UI thread.
 */
package app.shell.ui;

import android.app.Activity;
import android.widget.Toast;

import pl.fennoria.speedwaychallenge21.game.screens.TranslatedScreen;

/**
 * Class which shows messages as Android toasts.
 */
public class ToastMessenger extends TranslatedScreen {

    private Activity activity;

    public ToastMessenger(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void display(final String message) {
        // Toasts must be shown from the UI thread; runOnUiThread runs at once if the caller is
        // already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}

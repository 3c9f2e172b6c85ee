/*
 * Starts the game on Android: when the activity is created it turns off accelerometer and compass
 * input and passes the application from GameApplication.createApplication to initialize.
 */
package pl.fennoria.speedwaychallenge21.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(GameApplication.createApplication(this), config);
    }
}

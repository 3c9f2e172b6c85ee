/*
 * Adds a vibration on/off setting to GameOptions. It is read from the private SharedPreferences
 * file "SC21_Options" and written through getPreferences, with a flush after each put.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

import app.profile.GameOptions;

public class OptionsPreferences extends GameOptions {

    private SharedPreferences preferences;

    public OptionsPreferences(Context context) {
        this.preferences = context.getSharedPreferences("SC21_Options", Context.MODE_PRIVATE);
    }

    public boolean isVibrationEnabled() {
        // A missing key means vibration is on.
        return preferences.getBoolean("vibrationEnabled", true);
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        Preferences prefs = getPreferences();
        prefs.putBoolean("vibrationEnabled", vibrationEnabled);
        prefs.flush();
    }
}

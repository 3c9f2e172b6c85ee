/*
 * Reads and writes game settings in a libGDX Preferences store, reached through a lazily created
 * singleton. Getters read with defaults on each call, so no setting is cached in fields. Setters
 * write and flush at once. Camera zoom is stored per camera type, keyed by the type name, while
 * the type itself is stored as its enum ordinal.
 */
package app.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class GameOptions {

    protected static GameOptions instance;

    /**
     * Builds one key per camera type, "camera3DZoomPercent_" plus the constant name, so each type
     * keeps its own zoom.
     */
    private static String zoomPreferenceKey(Camera3DType camera3DType) {
        return "camera3DZoomPercent_" + camera3DType.name();
    }

    private void putCamera3DType(Preferences preferences, Camera3DType camera3DType) {
        preferences.putInteger("camera3DType", camera3DType.ordinal());
    }

    /**
     * The key comes from the stored camera type, not from a parameter, so the type must be saved
     * before the zoom for the two to match.
     */
    private void putCamera3DZoom(Preferences preferences, float camera3DZoom) {
        preferences.putFloat(zoomPreferenceKey(getCamera3DType()), camera3DZoom);
    }

    private void putMusicVolume(Preferences preferences, int musicVolumePercent) {
        preferences.putInteger("musicVolume", musicVolumePercent);
    }

    public static GameOptions getInstance() {
        if (instance == null) instance = new GameOptions();
        return instance;
    }

    protected Preferences getPreferences() {
        return Gdx.app.getPreferences("SC21_Options");
    }

    private void putSoundVolume(Preferences preferences, int soundVolumePercent) {
        preferences.putInteger("soundVolume", soundVolumePercent);
    }

    public void setAudioEnabled(boolean enabled) {
        Preferences preferences = getPreferences();
        // Turning audio on sets both volumes to 100 rather than to any earlier level; turning it
        // off sets both to 0.
        if (enabled) {
            putMusicVolume(preferences, 100);
            putSoundVolume(preferences, 100);
        } else {
            putMusicVolume(preferences, 0);
            putSoundVolume(preferences, 0);
        }
        preferences.flush();
    }

    public Camera3DType getCamera3DType() {
        // The stored ordinal indexes values(), so reordering the enum changes which type a saved
        // value means; an unset value gives the first constant.
        return Camera3DType.values()[getPreferences().getInteger("camera3DType", 0)];
    }

    public float getCamera3DZoom() {
        return getCamera3DZoomFor(getCamera3DType());
    }

    public float getCamera3DZoomFor(Camera3DType camera3DType) {
        String key = zoomPreferenceKey(camera3DType);

        // 0.5f is returned for any type whose zoom was never saved.
        return getPreferences().getFloat(key, 0.5f);
    }

    public boolean isDustEnabled() {
        return getPreferences().getBoolean("dustEnabled", true);
    }

    public Language getLanguage() {
        // The first Language whose matchesLocale accepts the system locale becomes the default,
        // with ENGLISH as the fallback.
        Language detected = Language.ENGLISH;
        Locale systemLocale = Locale.getDefault();
        for (Language language : Language.values()) {
            if (language.matchesLocale(systemLocale)) {
                detected = language;
                break;
            }
        }

        Language language;
        try {
            // A stored name overrides detection; valueOf throws on a name that is not in the enum,
            // and the catch then yields ENGLISH.
            language = Language.valueOf(getPreferences().getString("language", detected.name()));
        } catch (Exception e) {
            language = Language.ENGLISH;
        }
        return language;
    }

    public int getMusicVolume() {
        return getPreferences().getInteger("musicVolume", 100);
    }

    public boolean isQuickStartEnabled() {
        return getPreferences().getBoolean("quickStartEnabled", false);
    }

    public int getSoundVolume() {
        return getPreferences().getInteger("soundVolume", 100);
    }

    public void setCamera3DType(Camera3DType camera3DType) {
        Preferences preferences = getPreferences();
        putCamera3DType(preferences, camera3DType);
        preferences.flush();
    }

    public void setCamera3DZoom(float camera3DZoom) {
        Preferences preferences = getPreferences();
        putCamera3DZoom(preferences, camera3DZoom);
        preferences.flush();
    }

    public void setLanguage(Language language) {
        Preferences preferences = getPreferences();
        preferences.putString("language", language.name());
        preferences.flush();
    }

    public void saveAll(float camera3DZoom, Camera3DType camera3DType, boolean povTrailsEnabled, boolean dustEnabled, boolean quickStartEnabled, int musicVolumePercent, int soundVolumePercent, boolean limitFps) {
        Preferences preferences = getPreferences();
        // setCamera3DType flushes before setCamera3DZoom reads the type back, so the zoom goes
        // under the new type's key: saving type B with 0.8 stores 0.8 under B's name, not under
        // the old type's.
        setCamera3DType(camera3DType);
        setCamera3DZoom(camera3DZoom);
        putMusicVolume(preferences, musicVolumePercent);
        putSoundVolume(preferences, soundVolumePercent);
        preferences.putBoolean("limitFPS", limitFps);
        preferences.putBoolean("trailsEnabled", povTrailsEnabled);
        preferences.putBoolean("dustEnabled", dustEnabled);
        preferences.putBoolean("quickStartEnabled", quickStartEnabled);
        preferences.flush();
    }
}

/*
 * Loads one language JSON file as text and turns it into a Translator, either after asynchronous
 * polling through updateLoading or at once through loadLanguageSync.
 */
package app.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;

import java.util.Locale;

import app.logging.Log;
import app.profile.TranslationMap;

import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class LanguageAssets implements Disposable {

	private final AssetManager manager;
	private Language language;

	public LanguageAssets(FileHandleResolver resolver) {
		// False disables the default loaders, so the String loader set next is the only loader
		// this manager has.
		manager = new AssetManager(resolver, false);
		manager.setLoader(String.class, new StringLoader(resolver));
	}

	private String getLanguagePath() {
		return "language/" + language.name().toLowerCase(Locale.ROOT) + ".json";
	}

	public Translator parseLanguage() {
		if (language == null) {
			return null;
		}
		final String path = getLanguagePath();
		try {
			final String json = manager.get(path, String.class);
			return new TranslationMap(json);
		} catch (Exception e) {
			Log.error("Unable to parse language file", e);
		} finally {
			// The file is unloaded whether parsing succeeded or not, so each loaded file is parsed
			// once.
			manager.unload(path);
		}
		return null;
	}

	public void loadLanguage(Language language) {
		// Only queues the file. parseLanguage needs loading to have finished first.
		this.language = language;
		manager.load(getLanguagePath(), String.class);
	}

	public Translator loadLanguageSync(Language language) {
		loadLanguage(language);
		manager.finishLoading();
		return parseLanguage();
	}

	@Override
	public void dispose() {
		manager.dispose();
	}

	public boolean updateLoading() {
		return manager.update();
	}

}

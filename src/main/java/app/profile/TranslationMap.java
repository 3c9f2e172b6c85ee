package app.profile;

import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Translation map parsed from JSON content.
 */
public class TranslationMap implements Translator {

    private HashMap<String, String> translations;

    private void parseTranslations(String content) {
        Json json = new Json();
        translations = json.fromJson(HashMap.class, content.trim());
    }

    public TranslationMap(String content) {
        parseTranslations(content);
    }

    /**
     * Returns the translation for specified key if found.
     * Returns the key itself otherwise
     *
     * @param key key to translate
     * @return translation
     */
    @Override
    public String translate(String key) {
        if (translations.containsKey(key))
            return translations.get(key);
        return key;
    }
}

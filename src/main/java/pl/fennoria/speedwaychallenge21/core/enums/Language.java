/*
 * Ties each supported language to a Locale and maps ordinals back to constants.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

import java.util.Locale;

public enum Language {

    POLISH(new Locale("pl","PL")),
    ENGLISH(Locale.ENGLISH);

    private static final Language[] _languages = Language.values();

    private Locale _locale;

    private Language(Locale locale) {
        _locale = locale;
    }

    public static Language fromOrdinal(int ordinal) {
        return _languages[ordinal];
    }

    /**
     * Locale.equals also compares the country, so plain pl does not match POLISH and en_US does
     * not match ENGLISH. A null argument throws.
     */
    public boolean matchesLocale(Locale locale) {
        return locale.equals(_locale);
    }
}

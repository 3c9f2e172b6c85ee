/*
 * Implements Translator by returning every phrase unchanged.
 */
package app.profile;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class IdentityTranslator implements Translator {

    @Override
    public String translate(String phrase) {
        return phrase;
    }
}

/*
 * Declares a single operation that turns a given text into its translation.
 */
package pl.fennoria.speedwaychallenge21.core.others;

public interface Translator {
    String translate(String text);
}

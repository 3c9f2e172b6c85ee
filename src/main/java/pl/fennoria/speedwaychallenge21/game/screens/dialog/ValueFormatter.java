package pl.fennoria.speedwaychallenge21.game.screens.dialog;

/**
 * Each implementation decides the display text for one value type T.
 */
public interface ValueFormatter<T>
{
    /**
     *  Converts a value to a display string.
     */
    String format(T value);
}

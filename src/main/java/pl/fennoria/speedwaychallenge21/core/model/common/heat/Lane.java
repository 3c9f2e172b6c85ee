/*
 * A starting slot in a round, holding a letter code shown as a capital letter, a one-based index
 * into the session's rider array, and the colour given to the result created for that slot.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import com.badlogic.gdx.graphics.Color;

public class Lane {
    private int letterCode;
    protected int index;
    private Color color;

    public Lane(int letterCode, int index, Color color) {
        this.letterCode = letterCode;
        this.index = index;
        this.color = color;
    }

    /**
     * Walks the alphabet, so 1 gives "A", 3 gives "C" and 26 gives "Z"; zero, negatives and
     * anything above 26 fall through to a single space.
     */
    public static String letterFor(int index) {
        int pos = 1;
        char charAt = 'A';

        while (charAt <= 'Z') {
            if (index == pos) {
                return "" + charAt;
            }

            charAt++;
            pos++;
        }

        return " ";
    }

    public int getLetterCode() {
        return letterCode;
    }

    public String getLetter() {
        return letterFor(letterCode);
    }

    public Color getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }
}

package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Position, scale, start index, lap count, label and an int flag; isEnabled treats only exactly 1
 * as enabled.
 */
public class ToggleRow {
    public int id;
    public int x;
    public int y;
    public float scale;
    public int startIndex;
    public int lapCount;
    public int enabledFlag;
    public String label;

    public boolean isEnabled()
    {
        return enabledFlag == 1;
    }
}

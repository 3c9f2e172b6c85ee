/*
 * Holds a mutable min/max pair and maps a fraction, clamped to 0..1, linearly between them.
 */
package app.archive;

public class FloatRange {

    public float min;
    public float max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float interpolate(float fraction) {
        float f = Math.max(Math.min(fraction, 1f), 0f);

        return min + f*(max - min);
    }
}

/*
 * Splits grip values into three bands with integer codes 1 to 3, which can be looked up either by
 * value or by code.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum TrackGrip {

    Hard(1, 0, 0.35f),
    Normal(2, 0.35f, 0.65f),
    Grip(3, 0.65f, 1.0f);

    private int _intType;

    private float _minValue;
    private float _maxValue;

    TrackGrip(int intType, float minValue, float maxValue) {
        _intType = intType;
        _minValue = minValue;
        _maxValue = maxValue;
    }

    /**
     * Scans in declaration order with inclusive bounds, so each shared edge goes to the lower
     * band: 0.35 gives Hard and 0.65 gives Normal. Values below 0 or above 1 give null.
     */
    public static TrackGrip fromValue(float value) {
        for (TrackGrip type : values()) {
            if (type.containsValue(value)) return type;
        }
        return null;
    }

    /**
     * Returns null for any code other than 1, 2 or 3.
     */
    public static TrackGrip fromIntType(int intType) {
        for (TrackGrip type : values()) {
            if (type.getIntType() == intType) return type;
        }
        return null;
    }

    public boolean containsValue(float value) {
        return value >= _minValue && value <= _maxValue;
    }

    public int getIntType() {
        return _intType;
    }
}

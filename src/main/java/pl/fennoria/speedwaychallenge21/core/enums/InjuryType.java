/*
 * Gives each injury a minimum and a maximum break length in weeks, read through two getters. The
 * ranges run from one week up to SpineInjury's 20 to 100.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum InjuryType {

    Battered(1,2),
    Concussion(1,2),
    BrokenCollarbone(3,5),
    BrokenLeg(5,10),
    BrokenFinger(1,3),
    BrokenWrist(2,8),
    BrokenPelvis(6,12),
    SpineInjury(20,100),
    BrokenAnkle(3,5),
    BrokenFoot(2,4),
    BrokenArm(5,10),
    SprainedShoulder(2,3),
    SprainedLeg(2,3),
    SprainedFinger(1,2),
    SprainedWrist(1,2),
    SprainedAnkle(1,2),
    SprainedFoot(1,2),
    SprainedArm(1,2);

    private int _minBreakInWeeks;
    private int _maxBreakInWeeks;

    /**
     * The minimum comes first, and in every constant it is no greater than the maximum.
     */
    InjuryType(int minBreakInWeeks, int maxBreakInWeeks) {
        _minBreakInWeeks = minBreakInWeeks;
        _maxBreakInWeeks = maxBreakInWeeks;
    }

    public int getMaxBreakInWeeks() {
        return _maxBreakInWeeks;
    }

    public int getMinBreakInWeeks() {
        return _minBreakInWeeks;
    }
}

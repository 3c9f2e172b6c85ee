/*
 * Stores an upgrade's type name, amount and numeric grip code, and converts the name to
 * UpgradeValueType and the code to TrackGrip on request.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class UpgradeRow {
    public int id;
    public String typeName;
    public float amount;
    public int gripCode;

    public UpgradeRow() {
    }

    /**
     * gripCode comes before amount here, unlike the field order.
     */
    public UpgradeRow(int id, String typeName, int gripCode, float amount) {
        this.id = id;
        this.typeName = typeName;
        this.amount = amount;
        this.gripCode = gripCode;
    }

    public UpgradeValueType getValueType()
    {
        return UpgradeValueType.valueOf(typeName);
    }

    /**
     * Conversion of the int code is left to TrackGrip.fromIntType.
     */
    public TrackGrip getGrip()
    {
        return TrackGrip.fromIntType(gripCode);
    }
}

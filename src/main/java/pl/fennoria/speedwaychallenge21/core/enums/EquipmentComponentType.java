/*
 * Lists equipment parts and tags each one as rider gear or a bike part, which isBike and isRider
 * then test. The first five are rider gear and the rest are bike parts.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum EquipmentComponentType {

    Helmet(1),
    Protectors(1),
    Gloves(1),
    Boots(1),
    Kevlar(1),

    Frame(0),
    Engine(0),
    Clutch(0),
    ClutchChain(0),
    Ignition(0),
    RearTire(0),
    FrontTire(0),
    Cover(0),
    Wheels(0),
    RearWheelCover(0);

    private final static int BIKE = 0;
    private final static int RIDER = 1;

    /**
     * Holds one values() array shared by all callers, so reading it does not make a fresh copy
     * each time.
     */
    public static EquipmentComponentType[] VALUES = EquipmentComponentType.values();

    private int _type;

    EquipmentComponentType(int type) {
        _type = type;
    }

    public boolean isBike() {
        return _type == BIKE;
    }

    public boolean isRider() {
        return _type == RIDER;
    }
}

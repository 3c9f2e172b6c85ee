/*
 * Extends Rider with a motorbike, an equipment rack, a clamped condition, a fuel count, a garment
 * loadout, a track and a team. Several Rider overrides read this state. Player control follows
 * loadout completeness. Speed, current speed and lane position all return condition. The grip
 * curve is the bike, and the grip factor is the loadout's averaged protection.
 */
package renlenex.rider.gear;

import app.career.budget.EquipmentRack;
import equipment.Motorbike;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class Racer extends Rider {
    private Motorbike bike;
    private EquipmentRack suit;
    private float condition;
    private int fuel;
    /**
     * Created empty in the constructor and kept for the racer's lifetime; it is filled through
     * Loadout.setPart.
     */
    private final Loadout equipment;
    private TrackInfo track;
    private final Team environment;

    public Racer(int number, String firstName, String lastName, Country country, int startPos, float condition, int fuel, TrackInfo track, Team environment) {
        super(number, firstName, lastName, country, startPos);
        this.condition = condition;
        this.fuel = fuel;
        this.equipment = new Loadout();

        this.track = track;
        this.environment = environment;
    }

    @Override
    public boolean isPlayerControlled() {
        return equipment.isComplete();
    }

    /**
     * A bike must be set first. The bike takes its race wear, then each occupied garment gets wear
     * equal to the heat's phase count.
     */
    public void wearEquipment(Heat heat) {
        bike.applyRaceWear(heat);
        int wear = heat.getReferee().getConfig().getPhaseCount();
        equipment.wear(wear);
    }

    public void setTrack(TrackInfo track) {
        this.track = track;
    }
    /**
     * Keeps condition within 0 to 1: from 0.9, adding 0.3 gives 1 and adding -1.2 gives 0.
     */
    public void adjustCondition (float val){
        if(condition + val < 0) condition = 0;
        else if(condition + val > 1) condition = 1;
        else condition += val;
    }

    public TrackInfo getTrack() { return track; }
    public float getCondition() { return condition; }
    public Team getEnvironment() { return environment; }
    public Loadout getEquipment() { return equipment; }
    public EquipmentRack getSuit() { return suit; }
    public Motorbike getBike() { return bike; }
    /**
     * Fuel counts as present only above zero, while setFuel accepts any int.
     */
    public boolean hasFuel() { return fuel > 0; }

    public void setBike(Motorbike bike) { this.bike = bike; }
    public void setFuel(int fuel) { this.fuel = fuel; }
    public void setSuit(EquipmentRack suit) { this.suit = suit; }

    @Override
    public TrackSurface getGripCurve() {
        return bike;
    }

    @Override
    public float getSpeed() {
        return getCondition();
    }

    @Override
    public float getCurrentSpeed() {
        return getCondition();
    }

    @Override
    public float getLanePosition() {
        return getCondition();
    }

    /**
     * Both movement setters ignore their input, so speed always reads back as condition.
     */
    @Override
    public void applyDelta(float effectSum, float trackBonus) {}

    @Override
    public void setSpeed(float speed) {}

    @Override
    public float getGripFactor() {
        return equipment.getProtection();
    }

    @Override
    public boolean isExcluded() { return true; }
}

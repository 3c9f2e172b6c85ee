/*
 * Wraps a Rider for one heat, holding its start number, colour, state, covered distance and best
 * speed, and turns the heat's track grip into per-rider factors. attachToRace must run before the
 * grip, blocking, display-name and off-track queries, because they read the heat and the grip
 * level stored there. Each grip factor, speed and lane value is the rider's own value plus
 * gripOffset. The RiderState drives the finish place and both text labels.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.rider;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class RaceRider {
    private float distance;
    /**
     * Highest value passed to updateTopSpeed; starts at 0.
     */
    private float topSpeed;
    /**
     * Null means no team, which changes how isBlocked decides.
     */
    private Team contact;
    private Heat race;

    private TrackGrip grip;
    /**
     * Added to every grip factor, speed and lane value this class returns.
     */
    private float gripOffset;

    private Rider rider;
    private Color color;
    private int number;
    private RiderState state;
    private boolean active;

    /**
     * State starts at ReadyForStart; race and grip stay null until attachToRace.
     */
    public RaceRider(Rider rider, Color color, int number, boolean active) {
        this.rider = rider;
        this.color = color;
        this.number = number;
        this.state = RiderState.ReadyForStart;
        this.active = active;
    }

    /**
     * Maps a state to a number: Finish1 gives 3, Finish2 gives 2, Finish3 gives 1, and every other
     * state, Finish4 included, gives 0. Static so a state can be scored without a RaceRider.
     */
    public static int getFinishPosition(RiderState state) {
        switch (state) {
            case Finish1:
                return 3;
            case Finish2:
                return 2;
            case Finish3:
                return 1;
            default:
                return 0;
        }
    }

    //Allow rider to take into account track conditions
    public void attachToRace(Heat race) {
        this.race = race;
        // Grip level comes from the referee's seed.
        this.grip = TrackGrip.fromValue(race.getReferee().getSeed());
        // Default penalty. For example, a rider speed of 0.5 reads as 0.47 through getSpeed.
        this.gripOffset = -0.03f;

        // The penalty drops to 0 when any of the rider's contact teams accepts the referee's
        // distribution.
        if (rider.hasContactMatching(race.getReferee().getDistribution())) {
            this.gripOffset = 0.0f;
        }
    }

    public void setState(RiderState state) {
        if (this.state != state)
            this.state = state;
    }

    public void setContact(Team team) {
        this.contact = team;
    }

    /**
     * True when the state reports itself as excluded; getDisplayName uses this to append the
     * state's short name.
     */
    public boolean isRacing() {
        return state.isExcluded();
    }

    public boolean isNameVisible() {
        // && short-circuits, so inactive riders skip isNotHidden, which makes a random roll on
        // each call; repeated calls can differ.
        return active && rider.isNotHidden();
    }

    public boolean isBlocked() {
        // With no contact, the rider counts as blocked whenever the heat has more than one active
        // rider; with a contact, the heat decides by looking for an opponent from another team.
        if (contact == null) {
            return race.countActiveRiders() > 1;
        } else {
            return race.hasOpponentFromOtherTeam(this);
        }
    }

    public float getGripFactorA() {
        return rider.getGripCurve().getStartGrip(grip) + gripOffset;
    }

    /**
     * Band chosen on the offset lane value: below 0.4 gives 0.016626, below 0.7 gives 0.006626,
     * otherwise 0.000626. For example, a lane of 0.42 with offset -0.03 gives 0.39, so the first
     * band applies.
     */
    public float getDecayRate() {
        float position = getLanePosition();
        if (position < 0.4f)
            return 0.016626f;
        else if (position < 0.7f)
            return 0.006626f;
        else
            return 0.000626f;
    }

    public float getDistance() {
        return distance;
    }

    public float getGripFactorB() {
        return rider.getGripCurve().getCornerGrip(grip) + gripOffset;
    }

    public int getNumber() {
        return number;
    }

    public Color getColor() {
        return color;
    }

    public float getTopSpeed() {
        return topSpeed;
    }

    public float getGripFactorC() {
        return rider.getGripCurve().getBrakeGrip(grip) + gripOffset;
    }

    public float getSpeed() {
        return rider.getSpeed() + gripOffset;
    }

    public Rider getRider() {
        return rider;
    }

    public int getFinishPlace() {
        return getFinishPosition(state);
    }

    /**
     * Finish states show getFinishPlace as text, so Finish1 shows "3" and Finish4 shows "0".
     * ReadyForStart shows "-", and any other state shows its translated short name.
     */
    public String getPositionLabel(Translator translator) {
        switch (state) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return "" + getFinishPlace();
            case ReadyForStart:
                return "-";
            default:
                return translator.translate(state.getShortName());
        }
    }

    /**
     * Finish and ready states match getPositionLabel. The listed exclusion states and NotFinish
     * collapse into one translated "Excluded_Short" label. False start, defect and any other state
     * fall back to the translated short name.
     */
    public String getStatusLabel(Translator translator) {
        switch (state) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return "" + getFinishPlace();
            case ReadyForStart:
                return "-";
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedFor2Minutes:
            case ExcludedDidNotStart:
            case NotFinish:
                return translator.translate("Excluded_Short");
            case ExcludedForFalseStart:
            case ExcludedForDefect:
            default:
                return translator.translate(state.getShortName());
        }
    }

    public Heat getRace() {
        return race;
    }

    public float getTargetSpeed() {
        return rider.getCurrentSpeed() + gripOffset;
    }

    public RiderState getState() {
        return state;
    }

    /**
     * Needs an attached race. The referee formats the name; when isRacing holds, the translated
     * short name is appended in parentheses.
     */
    public String getDisplayName(Translator translator) {
        if(rider != null) {
            String name = race.getReferee().formatRider(rider);
            return isRacing() ? name + " (" + translator.translate(state.getShortName()) + ")" : name;
        } else {
            return "";
        }
    }

    public float getGripFactorD() {
        return rider.getGripCurve().getDegradation(grip) + gripOffset;
    }

    public float getLanePosition() {
        return rider.getLanePosition() + gripOffset;
    }

    public Team getContact() {
        return contact;
    }

    /**
     * True when the rider's current section covers the date supplied by the referee's environment.
     */
    public boolean isOffTrack() {
        return rider.isInSection(race.getReferee().getEnvironment());
    }

    public boolean canStart() {
        // Checks run in order and the first failure returns false. A rider must be ReadyForStart,
        // outside any section, player-controlled and on a dry grip curve.
        if (state != RiderState.ReadyForStart)
            return false;

        if (isOffTrack()) {
            return false;
        }

        if (!getRider().isPlayerControlled())
            return false;

        if (!getRider().getGripCurve().isDry())
            return false;

        return true;
    }

    public void updateTopSpeed(float currentSpeed) {
        // Keeps the maximum; because it starts at 0, negative inputs are never stored.
        if (currentSpeed > topSpeed)
            topSpeed = currentSpeed;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}

/*
 * Drives the sounds of one rider, registering itself as that rider's listener on construction
 * until detachFromRider is called. State callbacks start and stop sound instances: an idle loop
 * while positioning, a start sound and riding loop at the start, and cheers for a leading
 * first-team rider. They keep the instance ids in fields. Each frame, updateSound uses those ids
 * to play the countdown sounds and to set the riding loop's volume by distance from a center point
 * and its pitch by speed.
 */
package app.sound;

import com.badlogic.gdx.math.Vector2;

import app.match.squad.SubstitutionMeeting;
import app.physics.BaseRider;
import app.physics.RiderListener;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RiderSoundController implements RiderListener {

    private BaseRider rider;
    private GameSoundManager sounds;
    private float proximityVolume;
    private SteerableRider riderData;
    private long countdownSoundId;
    private long loopSoundId;
    private long riderSoundId;
    private float countdownTime;
    private boolean countdownPlayed;
    private long positioningSoundId;

    public RiderSoundController(GameSoundManager sounds, BaseRider rider) {
        this.rider = rider;
        riderData = rider.getRider();
        this.sounds = sounds;
        rider.addListener(this);
    }

    /**
     * True only when the rider leads, the referee is a SubstitutionMeeting, and the rider is
     * selected in the first team's lineup; any other referee type gives false.
     */
    private boolean isInAdvantage(SteerableRider rider) {
        RaceSession session = rider.getWorld();
        if (!session.isLeader(rider)) return false;
        Session base = session.getRace().getReferee();
        if (!(base instanceof SubstitutionMeeting)) return false;
        SubstitutionMeeting session1 = (SubstitutionMeeting) base;
        return session1.getLineup(session1.getFirstTeam()).isSelected(rider.getRiderStatus().getRider());
    }

    @Override
    public void onRiderPositionChanged(SteerableRider sender, int position) {
        if (isInAdvantage(sender))
            sounds.playBackground();
    }

    public void detachFromRider() {
        rider.removeListener(this);
    }

    public SteerableRider getRiderData() {
        return riderData;
    }

    public void updateSound(float deltaSec, Vector2 center) {
        // Volume falls linearly with distance from the center: 30 units gives 0.7, and 100 or more
        // gives 0.
        proximityVolume = 1 - center.dst(riderData.getPosition())  / 100;
        if (proximityVolume < 0) proximityVolume = 0;

        switch (riderData.getRuntimeState()) {
            case ReadyForStart:
                RaceSession cont = riderData.getWorld();

                if (cont.getRaceState() == RaceState.Countdown) {
                    // countdownTime starts at 0 and only grows, so this branch runs only on the
                    // first countdown frame, stopping the positioning loop and starting the
                    // countdown sound.
                    if (countdownTime == 0) {
                        sounds.stopEngineInstance(positioningSoundId);
                        countdownSoundId = sounds.playPitStop();
                    }

                    countdownTime += deltaSec;
                    // After 2 s of accumulated countdown the boost loop starts, once per
                    // controller, since neither the timer nor the flag is ever reset.
                    if (countdownTime >= 2 && !countdownPlayed) {
                        loopSoundId = sounds.startBoostLoop();
                        countdownPlayed = true;
                    }

                }
                break;
            case Riding:
                // Pitch scales with speed: 0 gives 0.7, 36.288 gives 1.0, and higher speeds go
                // above 1.
                float pitch = .7f + riderData.getSpeed() / 36.288f * .3f;
                sounds.updateInstancePitch(riderSoundId, proximityVolume, pitch);
                break;
            case Finish:
                // After the finish the loop is 0.3 quieter than distance alone would make it, at a
                // fixed low pitch.
                proximityVolume -= .3f;
                if (proximityVolume < 0) proximityVolume = 0;
                sounds.updateInstancePitch(riderSoundId, proximityVolume, .5f);
                break;
        }
    }

    @Override
    public void onRiderStateChanged(SteerableRider sender, RuntimeRiderState state) {
        // Events from any other rider are ignored.
        if (sender != riderData) return;
        switch (state) {
            case BeforePositioning:
                positioningSoundId = sounds.loopHalfVolume();
                break;
            case Starting:
                // Stops the countdown and boost instances, plays the start sound, and begins the
                // riding loop at the last computed proximity volume.
                sounds.stopPitInstance(countdownSoundId);
                sounds.stopStartSetLoopInstance(loopSoundId);
                sounds.playCrash();
                riderSoundId = sounds.loopWithVolume(proximityVolume);
                break;
            case Riding:
                if (isInAdvantage(sender)) {
                    sounds.playCheer();
                }
                break;
            case Defect:
                // Stops the riding loop instance; Downfall does the same.
                sounds.stopRainInstance(riderSoundId);
                break;
            case Finish:
                RaceSession sess = riderData.getWorld();
                // Only the leader gets a sound, and only under a SubstitutionMeeting referee: a
                // cheer for a first-team rider, the other crowd sound for anyone else.
                if (sess.isLeader(sender)) {
                    Session base = sess.getRace().getReferee();
                    if (base instanceof SubstitutionMeeting) {
                        SubstitutionMeeting session = (SubstitutionMeeting) base;

                        if (session.getLineup(session.getFirstTeam()).isSelected(sender.getRiderStatus().getRider()))
                            sounds.playCheer();
                        else
                            sounds.playCrowd();
                    }
                }
                break;
            case Downfall:
                sounds.stopRainInstance(riderSoundId);
                break;
        }
    }

    @Override
    public void onRiderPointsChanged(SteerableRider sender, int points, int bonus) {

    }
}

/*
 * Contract for a race scene view: lifecycle calls, per-frame update and render, race start, end
 * and lap hooks, rider detachment, path refresh and camera position access.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public interface RaceView {

    void pause();

    void resume();

    void dispose();

    void hide();

    void clear();

    void show();

    void detachRider(SteerableRider steerableRider);

    void refreshPath();

    void update();

    void render(float delta);

    void resetState();

    void onRaceStart();

    void onRaceEnd();

    void onLapFinished();

    Vector2 getCameraPosition();
}

/*
 * Raises the start gate node by a total of 3.3 units, frame by frame, once the race state is Race.
 */
package app.archive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.model.Node;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;

public class GateLifter {
	private float remainingLift = 3.3f;

	private final Node gateNode;
	private final RaceSession race;

	public GateLifter(RaceSession session, Node gate) {
		race = session;
		gateNode = gate;
	}

	public void update() {
		// jezeli znajdowal sie w wyzszym punkcie osiagnal wysokosc
		// lub bramka nie zainicjalizowana
		if (remainingLift <= 0 || gateNode == null) {
			return;
		}

		if (race.getRaceState() != RaceState.Race) {
			return;
		}

		// The speed is ten times the remaining lift, so the gate eases out. At 60 fps the first
		// frame raises it 3.3 × 10 / 60 = 0.55, and each later frame raises it less.
		final float UpLiftSpeed = remainingLift * 10f; // prędkosc
														// podnoszenia
														// bramki
		float LiftingThisFrame = Math.min(UpLiftSpeed * Gdx.graphics.getDeltaTime(), remainingLift);

		remainingLift -= LiftingThisFrame;

		// raise lifter
		gateNode.translation.add(0, LiftingThisFrame, 0);
		// Recomputes the node's and its children's transforms so the new translation shows when
		// rendered.
		gateNode.calculateTransforms(true);
	}

}

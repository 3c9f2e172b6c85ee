/*
 * A lane that also carries a gate number; Round.findGate matches on that number to pick gated
 * lanes in order.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import com.badlogic.gdx.graphics.Color;

public class Gate extends Lane {
    private int gate;

    public Gate(int letterCode, int index, Color color, int gate) {
        super(letterCode, index, color);
        this.gate = gate;
    }

    public int getGate() {
        return gate;
    }
}

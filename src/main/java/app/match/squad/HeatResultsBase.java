/*
 * Base that maps round numbers to their Schedule; subclasses must fill roundsByNumber before
 * roundFor is called.
 */
package app.match.squad;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;

public abstract class HeatResultsBase {

    protected HashMap<Integer, Schedule> roundsByNumber;

    public Schedule roundFor(int round) {
        return roundsByNumber.get(round);
    }
}

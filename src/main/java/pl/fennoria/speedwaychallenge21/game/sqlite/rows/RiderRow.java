/*
 * Rider data held as public fields; the state name becomes a RiderState on request.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;

public class RiderRow {
    public int id;
    public int number;
    public int age;
    public String stateName;
    public int rating;
    public String nickname;
    public int teamId;

    public RiderState getState()
    {
        // An empty stateName returns null instead of reaching valueOf, which would throw;
        // stateName itself must be non-null here.
        if (stateName.length() > 0) {
            return RiderState.valueOf(stateName);
        }

        return null;
    }
}

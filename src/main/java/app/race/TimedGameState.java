/*
 * Immutable snapshot pairing a time in ms with the controls applied at that moment and the
 * resulting game state; the time also sets the index inherited from IndexedByGameTime.
 */
package app.race;

import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge21.core.messages.GameStateDto;
import pl.fennoria.speedwaychallenge21.core.messages.IndexedByGameTime;

public class TimedGameState extends IndexedByGameTime {

    private final long time;
    private final ControlsDto controls;
    private final GameStateDto gameState;

    public TimedGameState(long time, ControlsDto controls, GameStateDto gameState) {
        super(time);
        this.time = time;
        this.controls = controls;
        this.gameState = gameState;
    }

    /**
     * A true result lets the caller skip the correction and replay.
     */
    public boolean matchesGameState(GameStateDto gameState) {
        return this.gameState.equals(gameState);
    }

    public long getTime() {
        return time;
    }

    public ControlsDto getControlsDto() {
        return controls;
    }
}

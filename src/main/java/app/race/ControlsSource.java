/*
 * Exposes and replaces a rider's current controls as a ControlsDto.
 */
package app.race;

import pl.fennoria.speedwaychallenge21.core.messages.ControlsDto;

public interface ControlsSource {
    ControlsDto getControls();

    void setControls(ControlsDto controls);
}

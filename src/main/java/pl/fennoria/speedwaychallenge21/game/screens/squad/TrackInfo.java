package pl.fennoria.speedwaychallenge21.game.screens.squad;

import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;

/**
 * Each method throws NullPointerException when called, since throw null does that.
 */
public class TrackInfo {

    public String getCountry() {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public boolean isAvailable(Track track) {
        throw null;
    }
}

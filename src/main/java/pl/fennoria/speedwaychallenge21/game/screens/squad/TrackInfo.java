/*
 * Declares a track's country, name and link, an open action, and an availability check. The check
 * takes the core TrackInfo, written out in full because this class has the same simple name.
 */
package pl.fennoria.speedwaychallenge21.game.screens.squad;

public class TrackInfo {

    public String getCountry() {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public boolean isAvailable(pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo track) {
        throw null;
    }

    public String getLink() {
        throw null;
    }

    public void open() {
        throw null;
    }
}

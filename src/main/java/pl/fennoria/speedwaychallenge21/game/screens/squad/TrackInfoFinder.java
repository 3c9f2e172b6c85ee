/*
 * Maps a core TrackInfo to one of this package's TrackInfo entries. Because EMPTY_TRACKS holds no
 * entries, find returns null for every track.
 */
package pl.fennoria.speedwaychallenge21.game.screens.squad;

public class TrackInfoFinder {
    private static final TrackInfo[] EMPTY_TRACKS = new TrackInfo[0];

    public static TrackInfo find(pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo track) {
        TrackInfo[] tracks = EMPTY_TRACKS;
        if (tracks.length > 0) {
            tracks[0].isAvailable(track);
            throw null;
        }

        return null;
    }
}

/*
 * Loads every track row into a TrackInfo object. All tracks are indexed by id, and a separate list
 * keeps only those whose isFloodlit() is true. Row fields are copied into differently named
 * locals, so the argument order of the TrackInfo call is what ties each column to its meaning.
 */
package app.career.loader;

import app.league.TrackCatalog;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TrackRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TrackTable;

public class TrackLoader extends TrackCatalog {
    private TrackTable trackDb;

    public TrackLoader(TrackTable trackDb) {
        this.trackDb = trackDb;
    }

    /**
     * Both collections are replaced on each call. valueOf on the country or the prestige throws
     * IllegalArgumentException for an unknown name, which stops the load partway through.
     */
    public void loadTracks() throws SQLiteGdxException {
        this.tracksById = new HashMap<>();
        this.tracks = new ArrayList<>();

        for (TrackRow trackRow : this.trackDb.loadAll()) {
            int id = trackRow.id;
            int number = trackRow.price;
            String code = trackRow.street;
            String name = trackRow.name;
            Country country = Country.valueOf(trackRow.country);
            String city = trackRow.city;
            int length = trackRow.capacity;
            String location = trackRow.fileName;
            TrackPrestige prestige = TrackPrestige.valueOf(trackRow.trackPrestige);
            int lapCount = trackRow.length;
            int spectatorCount = trackRow.straightWidth;
            int pitCapacity = trackRow.arcWidth;
            int longitude = trackRow.mapPositionX;
            int latitude = trackRow.mapPositionY;
            // Only a stored 1 gives true.
            boolean floodlit = trackRow.visible == 1;
            TrackInfo track = new TrackInfo(id, number, code, name, country, city, length, location, prestige, lapCount, spectatorCount, pitCapacity, longitude, latitude, floodlit);
            this.tracksById.put(trackRow.id, track);
            // Tracks for which isFloodlit() is false can still be found by id but are left out of
            // the list.
            if (track.isFloodlit()) {
                this.tracks.add(track);
            }
        }

    }
}

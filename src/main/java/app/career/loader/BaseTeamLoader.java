/*
 * Builds the rider pool from every player row. loadTeams replaces the riders map, asks the
 * subclass's createTeam for a Rider for each row, and stores it keyed by the row id. A later row
 * with an id already present replaces the earlier entry. A null returned by createTeam is stored
 * as a value.
 */
package app.career.loader;

import app.league.RiderPool;
import app.league.TeamDirectory;
import app.league.TrackCatalog;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerDao;

public abstract class BaseTeamLoader extends RiderPool {
    protected PlayerDao teamDb;

    public BaseTeamLoader(PlayerDao teamDb) {
        this.teamDb = teamDb;
    }

    public void loadTeams(TrackCatalog tracks, TeamDirectory teamDirectory) throws SQLiteGdxException {
        this.riders = new HashMap<>();

        for (TeamRow player : this.teamDb.findAllPlayers()) {
            Rider rider = this.createTeam(player, tracks, teamDirectory);
            this.riders.put(player.id, rider);
        }
    }

    /**
     * Subclasses turn one player row into a Rider. The track catalog and the team directory are
     * passed in for lookups.
     */
    protected abstract Rider createTeam(TeamRow row, TrackCatalog tracks, TeamDirectory teamDirectory);
}

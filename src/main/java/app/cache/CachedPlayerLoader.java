/*
 * Builds rider models while teams are loaded, using a `ChallengeRider` for any player row whose id
 * appears in a map read from the classic player table. `loadTeams` fills `cachedRows` before
 * delegating to the base loader, and `createTeam` reads that map. So `createTeam` depends on
 * `loadTeams` having run first.
 */
package app.cache;

import app.career.loader.BaseTeamLoader;
import app.challenge.ChallengeRider;
import app.league.TeamDirectory;
import app.league.TrackCatalog;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CoordRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerDao;

public class CachedPlayerLoader extends BaseTeamLoader {
	private pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerClassicTable cacheSource;
	private HashMap<Integer, CoordRow> cachedRows;
	
	public CachedPlayerLoader(PlayerDao playerDao, pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerClassicTable cacheSource) {
		super(playerDao);
		this.cacheSource = cacheSource;
	}

	@Override
	protected Rider createTeam(TeamRow playerRow, TrackCatalog tracks, TeamDirectory teams) {
		// A row found in the map becomes a `ChallengeRider` that carries the map row's `y` value,
		// and any other row falls back to `toModel`. `Country.valueOf` throws if `countryCode` is
		// not an exact enum constant name.
		if (cachedRows.containsKey(playerRow.id)) {
			CoordRow rating = cachedRows.get(playerRow.id);
			return new ChallengeRider(playerRow.id, playerRow.name, playerRow.code,
					Country.valueOf(playerRow.countryCode), playerRow.number,
					playerRow.rating, playerRow.power, rating.y);
		}
		return playerRow.toModel();
	}
	
	@Override
	public void loadTeams(TrackCatalog tracks, TeamDirectory teams) throws SQLiteGdxException {
		// The map is reloaded on every call and must be in place before `super.loadTeams` runs.
		cachedRows = cacheSource.loadAllClassic(); 
		super.loadTeams(tracks, teams);
	}
	
}

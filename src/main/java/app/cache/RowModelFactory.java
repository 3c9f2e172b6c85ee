/*
 * Extends the team loader so that a profile row the base class passes to `createOtherTeam` becomes
 * a `ClassicTeam`, an `ExtraTeam` or nothing. The classic owner table is checked first and the
 * extra-team table second, and null comes back when neither holds the profile id.
 */
package app.cache;

import app.challenge.ClassicTeam;
import app.challenge.ExtraTeam;
import app.career.loader.TeamLoader;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IdRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProfileRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.NationalTeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamClassicTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamExtraDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamTable;

public class RowModelFactory extends TeamLoader {
	/**
	 * Holds the extra-team DAO given as `extraTable`, not the `TeamTable` handed to the
	 * superclass.
	 */
	private TeamExtraDao teamTable;
	private TeamClassicTable ownerTable;

	public RowModelFactory(TeamTable teamTable, TeamLeagueTable lineupTable,
			TeamExtraDao extraTable, NationalTeamTable nationalTable, TeamClassicTable ownerTable) {
		super(teamTable, lineupTable, nationalTable);
		this.ownerTable = ownerTable;
		this.teamTable = extraTable;
	}
	
	/**
	 * Returns null when the owner table has no row for the profile id. Otherwise the found row's
	 * `id` is passed as the team's final constructor argument.
	 */
	private ClassicTeam createOwnedPlayer(ProfileRow profileRow) throws SQLiteGdxException {
		Country photoUrl = Country.valueOf(profileRow.photoUrl);
		IdRow teamRow = ownerTable.findByTeam(profileRow.id);
		if (teamRow!=null) {
			return new ClassicTeam(profileRow.id, profileRow.firstName, profileRow.lastName,
					profileRow.nationality, profileRow.birthPlace, profileRow.birthYear,
					photoUrl, teamRow.id);
		}
		return null;
	}
	
	private ExtraTeam createTeam(ProfileRow profileRow) throws SQLiteGdxException {
		// `valueOf` runs before the lookup, so an unknown `photoUrl` code throws even when no team
		// would be built.
		Country photoUrl = Country.valueOf(profileRow.photoUrl);
		if (teamTable.findTeamExtra(profileRow.id)!=null) {
			return new ExtraTeam(profileRow.id, profileRow.firstName, profileRow.lastName,
					profileRow.nationality, profileRow.birthPlace, profileRow.birthYear,
					photoUrl);
		}
		return null;
	}

	/**
	 * Because the classic lookup comes first, a profile id present in both tables yields a
	 * `ClassicTeam`.
	 */
	@Override
	protected Team createOtherTeam(ProfileRow playerRow)
			throws SQLiteGdxException {
		ClassicTeam ownedPlayer = createOwnedPlayer(playerRow);
		if (ownedPlayer!=null) {
			return ownedPlayer;
		}
		
		ExtraTeam otherTeam = createTeam(playerRow);
		if (otherTeam!=null) {
			return otherTeam;
		}

		return null;
	}

}

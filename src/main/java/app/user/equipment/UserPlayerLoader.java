/*
 * Loads riders through the RiderRoster base class and puts a UserPlayer in place of the row whose
 * id matches the player id saved in settings. loadTeams reads that id before it delegates to the
 * base, and createTeam builds the user's rider from settings values when a row matches. Free
 * agents, league riders and riders by country drop the user's rider only when it has no fuel,
 * while getActiveRiders always drops it.
 */
package app.user.equipment;

import app.career.league.schedule.RiderRoster;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.logging.Log;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.InjuryTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerRetireDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SettingsTable;

public class UserPlayerLoader extends RiderRoster {

	/**
	 * Set by createTeam when the user's row is reached; the roster filters compare against this
	 * instance, and it stays null until that happens.
	 */
	private UserPlayer
		userPlayer;

	/**
	 * Player id read from settings in loadTeams and compared against each rider row id.
	 */
	private int
		seasonId;

	private SettingsTable
		playerDatabase;

	//---------------------------------------------------------------------------------------------

	public UserPlayerLoader(PlayerDao playerDatabase, SettingsTable playerSettings,
							InjuryTable injuryDatabase, PlayerRetireDao retireDatabase) {

		super(playerDatabase, injuryDatabase, retireDatabase);
		this.playerDatabase = playerSettings;
	}

	//---------------------------------------------------------------------------------------------

	private ArrayList<Rider> removeUnavailablePlayer(ArrayList<Rider> roster) {

		// The roster is changed in place and also returned; the callers here ignore the return
		// value.
		if (!userPlayer.hasFuel()) {

			roster.remove(userPlayer);
		}

		return roster;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public ArrayList<Rider> getFreeAgents(Country country) {

		ArrayList<Rider> roster = super.getFreeAgents(country);

		removeUnavailablePlayer(roster);

		return roster;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public ArrayList<Rider> getRidersFor(Country country, int leagueId) {

		ArrayList<Rider> roster = super.getRidersFor(country, leagueId);

		removeUnavailablePlayer(roster);

		return roster;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public ArrayList<Rider> getActiveRiders(Country country, int leagueId) {

		ArrayList<Rider> roster = super.getActiveRiders(country, leagueId);

		// Unlike the other queries, active riders never include the user's rider, whatever its
		// fuel.
		roster.remove(userPlayer);

		return roster;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public ArrayList<Rider> getRidersByCountry(Country country) {

		ArrayList<Rider> roster = super.getRidersByCountry(country);

		removeUnavailablePlayer(roster);

		return roster;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	protected Rider createTeam(TeamRow result, TrackCatalog trackLib, TeamDirectory teamLib) {

		if (result.id == seasonId) {

			try {
				// Condition, fuel, home track and team come from settings; name, code, country and
				// number come from the rider row.
				float
					condition = playerDatabase.getPrestige();

				int
					fuel = playerDatabase.getLicensePassedYear(),
					trackId = playerDatabase.getHomeTrackId(),
					teamId = playerDatabase.getStartTeamId();

				TrackInfo
					homeTrack = trackLib. getTrackById(trackId);

				Team
					team = teamLib.getTeam(teamId);

				// The settings table is passed in so the UserPlayer saves its own later changes.
				this.userPlayer = new UserPlayer(
						playerDatabase, result.id, result.name, result.code,
						Country.valueOf(result.countryCode), result.number,
						condition, fuel, homeTrack, team);

			} catch (SQLiteGdxException e) {

				// A read failure is logged as a warning and not rethrown; the method then returns
				// whatever userPlayer held before.
				Log.warn("Unable to read user player from base");
			}

			return userPlayer;
		}

		return super.createTeam(result, trackLib, teamLib);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void loadTeams(TrackCatalog trackLib, TeamDirectory teamLib) throws SQLiteGdxException {

		// Read before the base load, because createTeam compares each row against it during that
		// load.
		this.seasonId = playerDatabase.getPlayerId();

		super.loadTeams(trackLib, teamLib);
	}

	//---------------------------------------------------------------------------------------------

	public UserPlayer getUserPlayer() {

		// Null until loadTeams has reached the user's row.
		return userPlayer;
	}

}

/*
 * A Racer for the user's own rider that writes its changes back to the settings table. A new home
 * track stores its track id, a nonzero condition change stores the resulting condition with
 * setPrestige, and setFuel stores its value with setLicensePassedYear. Each write follows the base
 * call.
 */
package app.user.equipment;

import renlenex.rider.gear.Racer;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SettingsTable;

public class UserPlayer extends Racer {

	private SettingsTable
		database;

	//---------------------------------------------------------------------------------------------

	public UserPlayer(SettingsTable database, int id, String name, String surname,
			Country country, int number, float condition, int fuel, TrackInfo homeTrack, Team team) {

		super(id, name, surname, country, number, condition, fuel, homeTrack, team);

		this.database = database;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void setTrack(TrackInfo trackInfo) {

		super.setTrack(trackInfo);

		// Only the track id is stored; loading later resolves it back to a TrackInfo through the
		// track catalog.
		database.setHomeTrackId(trackInfo.getTrackId());
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void adjustCondition(float addReduce) {

		super.adjustCondition(addReduce);

		// A zero change is not written. Otherwise getCondition is read after the base call, so
		// whatever the base computed is what gets stored.
		if (addReduce != 0f) {
			database.setPrestige(getCondition());
		}
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void setFuel(int value) {

		super.setFuel(value);

		// Stored exactly as passed in, after the base has been set.
		database.setLicensePassedYear(value);
	}

}

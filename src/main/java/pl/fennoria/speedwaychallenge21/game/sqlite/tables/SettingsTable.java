/*
 * Extends the career option store with player settings kept as named int and float options: player
 * id, start team, home track, default bike, transport level, licence year and prestige. Each
 * getter reads one option by key through the inherited getIntOption or getFloatOption. Each setter
 * writes one option through updateIntOption or updateFloatOption, logging a SQLiteGdxException and
 * returning false. initialize lets the parent write its defaults first and then seeds each key
 * that the getters here read.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import app.logging.Log;

public class SettingsTable extends CareerOptionsTable {

	
	public SettingsTable(DatabaseHandle db) {
		super(db);
	}
	
	public int getCurrentTransportLevel() throws SQLiteGdxException
	{
		return getIntOption("CurrentTransportLevel");
	}
	
	public int getDefaultBikeNo() throws SQLiteGdxException
	{
		return getIntOption("DefaultBikeNo");
	}
	
	public int getHomeTrackId() throws SQLiteGdxException
	{
		return getIntOption("HomeTrackId");
	}
	
	public int getLicensePassedYear() throws SQLiteGdxException
	{
		return getIntOption("LicensePassedYear");
	}
	
	public int getPlayerId() throws SQLiteGdxException
	{
		return getIntOption("PlayerId");
	}
	
	public float getPrestige() throws SQLiteGdxException
	{
		return getFloatOption("Prestige");
	}
	
	public int getStartTeamId() throws SQLiteGdxException
	{
		return getIntOption("StartTeamId");
	}
	
	
	public boolean setLicensePassedYear(int year)
	{
		try
		{
			// the option updates do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// Passes on the update's own boolean result. setCurrentTransportLevel,
			// setDefaultBikeNo and setHomeTrackId instead return true whenever no exception is
			// thrown.
			return updateIntOption("LicensePassedYear", year);
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update Pass license exam value", e);
		}
		
		return false;
	}

	public boolean setCurrentTransportLevel(int level)
	{
		try
		{
			// the option updates do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			updateIntOption("CurrentTransportLevel", level);
			return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update transport level", e);
		}
		
		return false;
	}
	
	public boolean setDefaultBikeNo(int bikeNo)
	{
		try
		{
			// the option updates do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			updateIntOption("DefaultBikeNo", bikeNo);
			return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to set default bike number", e);
		}
		
		return false;
	}
	
	public boolean setHomeTrackId(int tarckId)
	{
		try
		{
			// the option updates do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			updateIntOption("HomeTrackId", tarckId);
			return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to set home track id", e);
		}
		
		return false;
	}
	
	public boolean setPrestige(float prestige)
	{
		try
		{
			// the option updates do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// Like setLicensePassedYear, this returns the update's own result rather than a fixed
			// true.
			return updateFloatOption("Prestige", prestige);
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update user prestige", e);
		}
		
		return false;
	}
	
	public void initialize(int playerId, float userPrestige, Difficulty financeDifficulty, Difficulty rideDifficulty, int startCash, int organizationId, int trackId) {
		
		// The parent's initDefaults receives the two difficulties and the starting cash before the
		// six player keys are written. organizationId is stored under StartTeamId.
		super.initDefaults(financeDifficulty, rideDifficulty, startCash);
		
		setIntOption("PlayerId", playerId);
		// LicensePassedYear and CurrentTransportLevel both start at 0 in a new career.
		setIntOption("LicensePassedYear", 0);
		setFloatOption("Prestige", userPrestige);
		setIntOption("StartTeamId", organizationId);
		setIntOption("CurrentTransportLevel", 0);
		setIntOption("HomeTrackId", trackId);
	}
}

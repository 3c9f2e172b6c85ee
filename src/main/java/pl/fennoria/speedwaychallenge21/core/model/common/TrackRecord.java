/*
 * Stores one timed run on a track: its difficulty category, track id, date, the rider's first and
 * last names, finish time in milliseconds, and an online-saved flag. It writes and reads these
 * fields in one fixed binary order. The names are copied out of the rider at creation, so they
 * survive in the stream even though the rider object does not.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.WritableObject;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class TrackRecord implements WritableObject
{
	private TrackRecordType _trackRecordType;
	private int _trackId;
	private Rider _player;
	private GameDate _recordDate;
	private String _riderFirstName;
	private String _riderLastName;
	private int _finishTimeInMS;
	private boolean _isOnlineSaved;

	public TrackRecord(DataInputWithArray dataInput) throws IOException
	{
		readObject(dataInput);
	}

	/**
	 * The record date comes from new GameDate(), and the record starts marked as not saved online.
	 */
	public TrackRecord(TrackRecordType trackRecordType, int trackId, Rider player, int finishTimeInMS)
	{
		_trackRecordType = trackRecordType;
		_trackId = trackId;
		_recordDate = new GameDate();
		_riderFirstName = player.getFirstName();
		_riderLastName = player.getLastName();
		_finishTimeInMS = finishTimeInMS;
		_isOnlineSaved = false;
		this._player = player;
	}

	public int getFinishTimeInMS()
	{
		return _finishTimeInMS;
	}

	public Rider getPlayer()
	{
		return _player;
	}

	public String getRiderFirstName()
	{
		return _riderFirstName;
	}

	public String getRiderLastName()
	{
		return _riderLastName;
	}

	public int getTrackId()
	{
		return _trackId;
	}

	/**
	 * Field order must match writeObject exactly. readObject never sets the player, so a record
	 * built from a stream returns null from getPlayer.
	 */
	public void readObject(DataInputWithArray dataInput) throws IOException
	{
		_trackRecordType = TrackRecordType.fromIndex(dataInput.readInt());
		_trackId = dataInput.readInt();
		_recordDate = new GameDate(dataInput.readLong());
		_riderFirstName = dataInput.readUTF();
		_riderLastName = dataInput.readUTF();
		_finishTimeInMS = dataInput.readInt();
		_isOnlineSaved = dataInput.readBoolean();
	}

	@Override public void writeObject(DataOutputWithArray dataOutput) throws IOException
	{
		// The type is written as its ordinal and read back through TrackRecordType.fromIndex.
		// Reordering the enum constants would therefore change what saved records mean.
		dataOutput.writeInt(_trackRecordType.ordinal());
		dataOutput.writeInt(_trackId);
		dataOutput.writeLong(_recordDate.getTimeMillis());
		dataOutput.writeUTF(_riderFirstName);
		dataOutput.writeUTF(_riderLastName);
		dataOutput.writeInt(_finishTimeInMS);
		dataOutput.writeBoolean(_isOnlineSaved);
	}
}

/*
 * Keeps the player's owned equipment items in user_equipment. Each item is tied to an equipment
 * definition and placed in the garage, auto, bike or rider with a slot number. addEquipment
 * inserts a new item in the garage at slot 0 and returns its id, or -1. The four moveTo methods
 * all go through updatePlace, which rewrites place_type and place_no for one id. updateDestruction
 * and updateUpgradeLevel each change one column, deleteEquipment removes a row, and
 * getAllEquipment reads every row into VehicleRow objects through readEquipment.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import equipment.Component;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.VehicleRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.UserEquipmentPlace;

public class UserEquipmentTable extends BaseDao {
	
	
	public UserEquipmentTable(DatabaseHandle db)
	{
		super(db);
	}

	public String getTableName() {
		return "user_equipment";
	}
	
	
	/**
	 * Mapping: equipment_id to number, place_type to name, place_no to power, style_no to weight,
	 * upgrade_level_no to gear and destruction to speed. name therefore holds the place text, such
	 * as the enum name written by updatePlace.
	 */
	private VehicleRow readEquipment(DatabaseCursor base) {
		
		VehicleRow equipment = new VehicleRow();
		
		equipment.id = base.getColumnIndex("_id");
		equipment.number = base.getColumnIndex("equipment_id");
		equipment.name = base.getString("place_type");
		equipment.power = base.getColumnIndex("place_no");
		equipment.weight = base.getColumnIndex("style_no");
		equipment.gear = base.getColumnIndex("upgrade_level_no");
		equipment.speed = base.getFloat("destruction");
		
		return equipment;
	}
	
	
	private boolean updatePlace(int id, UserEquipmentPlace name, int no)
	{
		HashMap<String, Object> item = new HashMap<>();
		// Stored as the enum name string, for example Bike, so readEquipment sees that same text
		// in name.
		item.put("place_type", name.name());
		item.put("place_no", no);
		
		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			int affectedRows = database.update2("user_equipment", item, "_id = " + id);
			// True only if some row changed; an unknown id returns false without logging.
			if(affectedRows > 0)
				return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update set no for equipment " + id, e);
		}
		
		return false;
	}
	
	
	public boolean deleteEquipment(int id) 
	{
		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// The row count from delete2 is not checked, so true is returned even when no row had
			// this id.
			database.delete2("user_equipment", "_id = " + id);
			return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to delete user equipment - id: " + id, e);
		}
		
		return false;
	}
	
	public int addEquipment(Component component)
	{
		// Adds Equipment to Database and returns Equipment ID
		
		HashMap<String, Object> item = new HashMap<>();
		item.put("equipment_id", component.getPartNumber());
		// New items always start in the garage at slot 0. The enum value is put into the map as is
		// here, while updatePlace puts its name().
		item.put("place_type", UserEquipmentPlace.Garage);
		item.put("place_no", 0);
		// style_no receives the component's max level and destruction its quality; readEquipment
		// later exposes these columns as weight and speed.
		item.put("style_no", component.getMaxLevel());
		item.put("upgrade_level_no", component.getLevel());
		item.put("destruction", component.getQuality());

		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			return database.insert2("user_equipment", item);
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to add equipment to database", e);
		}
		
		return -1;
	}
	
	
	/**
	 * moveToAuto and moveToBike take a slot number, while moveToGarage and moveToRider always
	 * write slot 0.
	 */
	public boolean moveToAuto(int id, int no)
	{
		return updatePlace(id, UserEquipmentPlace.Auto, no); 
	}
	
	public boolean moveToBike(int id, int no)
	{
		return updatePlace(id, UserEquipmentPlace.Bike, no);
	}
	
	public boolean moveToGarage(int id)
	{
		return updatePlace(id, UserEquipmentPlace.Garage, 0);
	}	
	
	public boolean moveToRider(int id)
	{
		return updatePlace(id, UserEquipmentPlace.Rider, 0);
	}
	
	
	public ArrayList<VehicleRow> getAllEquipment() throws SQLiteGdxException
	{
		ArrayList<VehicleRow> list = new ArrayList<>();
		// There is no ORDER BY, so rows come back in whatever order the query yields.
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName());
		
		if(base.isEmpty())
		{
			do
			{
				VehicleRow equipment = readEquipment(base);
				list.add(equipment);
			}
			while(base.next());
		}
		
		base.close();
		
		return list;
	}
	
	
	public boolean updateDestruction(int id, float destruction)
	{
		HashMap<String, Object> item = new HashMap<>();
		item.put("destruction", destruction);

		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// Same rule as updatePlace: false when no row has this id, with no log entry.
			int affectedRows = database.update2("user_equipment", item, "_id = " + id);
			if(affectedRows > 0)
				return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update destruction for equipment " + id, e);
		}
		
		return false;
	}
	
	public boolean updateUpgradeLevel(int id, int upgradeLevelNo)
	{
		HashMap<String, Object> data = new HashMap<>();
		data.put("upgrade_level_no", upgradeLevelNo);

		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// Changes only the upgrade level; place and destruction keep their stored values.
			int affectedRows = database.update2("user_equipment", data, "_id = " + id);
			if(affectedRows > 0)
				return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to update upgrade level no for equipment " + id, e);
		}
		
		return false;		
	}
	
}

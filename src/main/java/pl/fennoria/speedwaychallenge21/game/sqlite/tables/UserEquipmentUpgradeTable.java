/*
 * Holds per-item upgrade values in user_equipment_upgrades, with possibly several rows per
 * user_equipment_id. Each row has a value type, a float amount and a track grip code.
 * replaceUpgrades swaps one item's set by calling deleteUpgrades and then inserting one row per
 * list entry. getAllUpgrades reads every row of every item through readUpgrade.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.UpgradeRow;

public class UserEquipmentUpgradeTable extends BaseDao {


	public UserEquipmentUpgradeTable(DatabaseHandle db)
	{
		super(db);
	}

	public String getTableName() {
		return "user_equipment_upgrades";
	}
	
	
	private UpgradeRow readUpgrade(DatabaseCursor base) {
		
		UpgradeRow upgrade = new UpgradeRow();
		
		upgrade.typeName = base.getString("value_type");
		// id here is the owning item's user_equipment_id, not a key of the upgrade row, so several
		// rows can share it.
		upgrade.id = base.getColumnIndex("user_equipment_id");
		upgrade.amount = base.getFloat("float_value");
		upgrade.gripCode = base.getColumnIndex("track_grip");
		
		return upgrade;
	}

	
	public boolean deleteUpgrades(int equipmentId) 
	{
		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			// Removes every upgrade row of the item, and true is returned even if there were none.
			database.delete2("user_equipment_upgrades", "user_equipment_id = " + equipmentId);
			return true;
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to delete upgrade for user equipment id: " + equipmentId, e);
		}
		
		return false;
	}
	
	public ArrayList<UpgradeRow> getAllUpgrades() throws SQLiteGdxException
	{
		ArrayList<UpgradeRow> list = new ArrayList<>();
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName());
		
		if(base.isEmpty())
		{
			do
			{
				UpgradeRow equipment = readUpgrade(base);
				list.add(equipment);
			}
			while(base.next());
		}
		
		base.close();
		
		return list;
	}
	
	
	/**
	 * Because it deletes and then inserts, an empty list leaves the item with no upgrades. The
	 * boolean from deleteUpgrades is not checked, so the inserts run either way.
	 */
	public void replaceUpgrades(int equipmentId, ArrayList<UpgradeRow> list)
	{
		deleteUpgrades(equipmentId);
		
		for(UpgradeRow upgrade : list)
		{
			HashMap<String, Object> item = new HashMap<>();
			item.put("user_equipment_id", equipmentId);
			item.put("value_type", upgrade.typeName);
			item.put("float_value", upgrade.amount);
			item.put("track_grip", upgrade.gripCode);
			
			// Each list entry becomes its own row; the ids returned by insert2 are not kept.
			database.insert2("user_equipment_upgrades", item);
		}	
	}
	
}

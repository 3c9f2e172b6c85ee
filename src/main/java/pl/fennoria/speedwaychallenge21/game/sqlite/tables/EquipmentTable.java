/*
 * Loads equipment definitions from the equipment table into EventRow objects, whose fields are
 * reused for columns with other meanings. getAllEquipment returns every row in _id order.
 * getEquipmentById returns one row, or null when the branch on isEmpty is not taken. Both use
 * readEquipmentType for the column mapping.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EventRow;

public class EquipmentTable extends BaseDao {

	public EquipmentTable(DatabaseHandle db) {
		super(db);
	}

	public String getTableName() {
		return "equipment";
	}
	
	
	/**
	 * Mapping: equipment_type to name, one_lap_destruction to distance, cost to year, styles_count
	 * to round, name to place, file_name to track, and the two generic float columns to
	 * averageSpeed and time.
	 */
	private EventRow readEquipmentType(DatabaseCursor base) {
		
		EventRow equipment = new EventRow();
		
		equipment.id = base.getColumnIndex("_id");
		equipment.name = base.getString("equipment_type");
		equipment.distance = base.getFloat("one_lap_destruction");
		equipment.year = base.getColumnIndex("cost");
		equipment.round = base.getColumnIndex("styles_count");
		equipment.place = base.getString("name");
		equipment.track = base.getString("file_name");
		equipment.averageSpeed = base.getFloat("float_value_1");
		equipment.time = base.getFloat("float_value_2");
		
		return equipment;
	}
	
	
	public ArrayList<EventRow> getAllEquipment() throws SQLiteGdxException
	{
		ArrayList<EventRow> list = new ArrayList<>();
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName() + " ORDER BY _id");
		
		if(base.isEmpty())
		{
			do
			{
				EventRow equipment = readEquipmentType(base);
				list.add(equipment);
			}
			while(base.next());
		}
		
		base.close();
		
		return list;
	}
	
	public EventRow getEquipmentById(int id) throws SQLiteGdxException {
		
		EventRow equipment = null;
		// The id is an int, so the concatenated WHERE clause holds only a number.
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE _id = " + id);
		
		if(base.isEmpty()) {
			
			// Only the row the cursor stands on is read; no next() call follows.
			equipment = readEquipmentType(base);
			
		}
				
		base.close();
		
		return equipment;
	}

}

/*
 * Builds the list of base equipment components from every row of the equipment table. For each
 * row, the stored name is turned into an EquipmentComponentType and the component is built with
 * the inherited createEquipment factory. The upgrade levels that the given ItemCatalog lists under
 * the row's id are then attached, and the component is registered with addEquipment. The catalog
 * must already be loaded, because its upgrades are looked up while each component is built.
 */
package app.user.equipment;

import app.career.budget.EquipmentManager;
import app.career.budget.ItemCatalog;
import equipment.Component;
import equipment.UpgradeLevel;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EventRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.EquipmentTable;

public class EquipmentComponentLoader extends EquipmentManager {

	private final EquipmentTable
		equipmentDatabase;

	//---------------------------------------------------------------------------------------------

	public EquipmentComponentLoader(EquipmentTable equipmentDatabase) {

		this.equipmentDatabase = equipmentDatabase;
	}

	//---------------------------------------------------------------------------------------------

	public void loadEquipmentComponents(ItemCatalog equipmentLib) throws SQLiteGdxException {

		ArrayList<EventRow> components = equipmentDatabase.getAllEquipment();

		for (EventRow result : components) {

			// valueOf throws IllegalArgumentException when the stored name matches no constant,
			// which stops the whole load.
			EquipmentComponentType
				type = EquipmentComponentType.valueOf(result.name);

			Component
				component = createEquipment(type, result.id, result.place, result.year,
					result.round, result.track, result.distance, result.averageSpeed, result.time);

			// A null from the factory means the type has no mapping to a component; throwing here
			// stops the load before an unbuilt entry is registered.
			if (component == null) {

				throw new SQLiteGdxException("Cannot find equipment type: " + type);
			}

			// Upgrades are keyed by the equipment row id, the same id passed to the factory above.
			ArrayList<UpgradeLevel>
				upgrades = equipmentLib.findByCategory(result.id);

			for (UpgradeLevel upgrade : upgrades) {

				component.addUpgrade(upgrade);
			}

			addEquipment(component);
		}
	}

}

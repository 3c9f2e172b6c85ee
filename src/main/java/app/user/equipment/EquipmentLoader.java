/*
 * Fills the inherited items list with upgrade levels read from the upgrade DAO. loadEquipment
 * assigns a new list, then handles each upgrade row in turn. It builds an engine, clutch or
 * protection upgrade from the row's lap code, then applies every value row fetched for that
 * upgrade's id and heat. A repeat call discards whatever was loaded before.
 */
package app.user.equipment;

import app.career.budget.ItemCatalog;
import equipment.ClutchUpgrade;
import equipment.EngineUpgrade;
import equipment.ProtectionUpgrade;
import equipment.UpgradeLevel;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TimedRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.EquipmentUpgradeDao;

public class EquipmentLoader extends ItemCatalog {

	private EquipmentUpgradeDao
		database;

	//---------------------------------------------------------------------------------------------

	public EquipmentLoader(EquipmentUpgradeDao database) {
		this.database = database;
	}

	//---------------------------------------------------------------------------------------------

	private static UpgradeLevel createEquipment(TimedRow row) {

		// The row's lap field picks the subclass: 0 gives an engine upgrade, 1 a clutch upgrade
		// and 2 a protection upgrade; any other code gives null.
		switch (row.lap) {

			case 0: 	return new EngineUpgrade(row.id, row.heat);

			case 1: 	return new ClutchUpgrade(row.id, row.heat);

			case 2: 	return new ProtectionUpgrade(row.id, row.heat);
		}

		return null;
	}

	//---------------------------------------------------------------------------------------------

	public void loadEquipment() throws SQLiteGdxException {

		// A new list is assigned rather than the old one cleared, so each load starts from empty.
		this.items = new ArrayList<>();

		ArrayList<TimedRow> upgrades = database.findUpgradesByType();

		for (TimedRow upgradeRow : upgrades) {

			UpgradeLevel upgrade = createEquipment(upgradeRow);

			// Value rows are looked up with both the upgrade's id and its heat, the same pair
			// passed to the upgrade's constructor.
			ArrayList<TimedRow> upgradeValues = database.findUpgrades(upgradeRow.id, upgradeRow.heat);

			for (TimedRow valRow : upgradeValues) {

				// Each value row's name must match an UpgradeValueType constant; its lap, time and
				// gap are passed unchanged as the value's arguments.
				upgrade.applyUpgrade(UpgradeValueType.valueOf(valRow.name),
						valRow.lap, valRow.time, valRow.gap);
			}

			this.items.add(upgrade);
		}
	}

}

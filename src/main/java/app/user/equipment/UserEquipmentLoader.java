/*
 * Keeps the user's owned equipment, racks and bike slots in memory through the EquipmentManager2
 * base class, and mirrors each change into the user equipment, upgrade, transport and settings
 * tables. loadUserEquipment rebuilds state in a fixed order: racks and the current rack, then
 * owned components with their catalog upgrades, then stored upgrade values, then placement on
 * rider, bike or rack, and last the default bike. Several overrides call the base first and write
 * only if it succeeds, returning the write's result. equipComponent, removeEquipment,
 * transferComponents and refreshSlots write first and reach the base only when that write
 * succeeds.
 */
package app.user.equipment;

import app.career.budget.CareerBudget;
import app.career.budget.EquipmentRack;
import app.career.budget.EquipmentManager2;
import app.career.budget.ItemCatalog;
import equipment.Clutch;
import equipment.Component;
import equipment.Engine;
import equipment.EquipmentItem;
import equipment.Motorbike;
import equipment.UpgradeLevel;
import renlenex.rider.gear.Garment;
import renlenex.rider.gear.Protectors;
import renlenex.rider.gear.Racer;
import app.logging.Log;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.BoxRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EventRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.UpgradeRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.VehicleRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransportDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserEquipmentTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserEquipmentUpgradeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.EquipmentTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SettingsTable;
import pl.fennoria.speedwaychallenge21.gameModel.enums.UserEquipmentPlace;

public class UserEquipmentLoader extends EquipmentManager2 {

	/**
	 * Base equipment definitions, looked up by the catalog id that each owned row references.
	 */
	private final EquipmentTable
		equipmentDatabase;

	/**
	 * Owned item rows, holding each part's place, slot, level and quality under its part number.
	 */
	private final UserEquipmentTable
		userEquipmentDatabase;

	/**
	 * Per-item upgrade values; they are replaced as a whole after wear and deleted with the item.
	 */
	private final UserEquipmentUpgradeTable
		upgradeDatabase;

	/**
	 * Rack definitions and the record of which rack is currently in use.
	 */
	private final TransportDao
		userEquipmentPlaceDatabase;

	/**
	 * Settings holding the current transport level and the default bike number.
	 */
	private final SettingsTable
		userDatabase;

	//---------------------------------------------------------------------------------------------

	public UserEquipmentLoader(EquipmentTable equipmentDatabase, UserEquipmentTable userEquipmentDatabase,
			SettingsTable userDatabase, UserEquipmentUpgradeTable upgradeDatabase,
			TransportDao userEquipmentPlaceDatabase, Racer userRider, CareerBudget usersBudget) {

		super(userRider, usersBudget);

		this.equipmentDatabase = equipmentDatabase;
		this.userEquipmentDatabase = userEquipmentDatabase;
		this.userDatabase = userDatabase;
		this.userEquipmentPlaceDatabase = userEquipmentPlaceDatabase;
		this.upgradeDatabase = upgradeDatabase;
	}

	//---------------------------------------------------------------------------------------------

	private static ArrayList<UpgradeRow> clutchUpgrades(Clutch clutch) {

		// Captures the clutch's current values as rows keyed by its part number. Values that don't
		// depend on grip use grip code 0, and start acceleration gets one row each for Hard,
		// Normal and Grip, five rows in all. The defect risk row stores getEffectiveValue.
		ArrayList<UpgradeRow> upgrades = new ArrayList<>();

		int
			id = clutch.getPartNumber();

		upgrades.add(new UpgradeRow(id, UpgradeValueType.DefectRisk.name(), 0, clutch.getEffectiveValue()));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.StartDelay.name(), 0, clutch.getStartDelay()));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.StartAcceleration.name(), TrackGrip.Hard.getIntType(), clutch.getStartAcceleration(TrackGrip.Hard)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.StartAcceleration.name(), TrackGrip.Normal.getIntType(), clutch.getStartAcceleration(TrackGrip.Normal)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.StartAcceleration.name(), TrackGrip.Grip.getIntType(), clutch.getStartAcceleration(TrackGrip.Grip)));

		return upgrades;
	}

	//---------------------------------------------------------------------------------------------

	private static ArrayList<UpgradeRow> engineUpgrades(Engine engine) {

		// Same layout as the clutch rows: one defect-risk row with grip code 0, then acceleration
		// and max speed each for Grip, Normal and Hard, seven rows in all.
		ArrayList<UpgradeRow> upgrades = new ArrayList<>();

		int
			id = engine.getPartNumber();

		upgrades.add(new UpgradeRow(id, UpgradeValueType.DefectRisk.name(), 0, engine.getEffectiveValue()));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.Acceleration.name(), TrackGrip.Grip.getIntType(), engine.getAcceleration(TrackGrip.Grip)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.Acceleration.name(), TrackGrip.Normal.getIntType(), engine.getAcceleration(TrackGrip.Normal)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.Acceleration.name(), TrackGrip.Hard.getIntType(), engine.getAcceleration(TrackGrip.Hard)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.MaxSpeed.name(), TrackGrip.Grip.getIntType(), engine.getMaxSpeed(TrackGrip.Grip)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.MaxSpeed.name(), TrackGrip.Normal.getIntType(), engine.getMaxSpeed(TrackGrip.Normal)));
		upgrades.add(new UpgradeRow(id, UpgradeValueType.MaxSpeed.name(), TrackGrip.Hard.getIntType(), engine.getMaxSpeed(TrackGrip.Hard)));

		return upgrades;
	}

	//---------------------------------------------------------------------------------------------

	private static ArrayList<UpgradeRow> protectorsUpgrades(Protectors protectors) {

		// Protectors have a single value that doesn't depend on grip, so one row with grip code 0.
		ArrayList<UpgradeRow> upgrades = new ArrayList<>();

		upgrades.add(new UpgradeRow(protectors.getPartNumber(), UpgradeValueType.InjuryProtection.name(), 0, protectors.getInjuryProtection()));

		return upgrades;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void unequipAll() {

		// The base runs first; afterwards the quality of every part still listed on the rider's
		// equipment and on the bike is written with updateDestruction.
		super.unequipAll();

		ArrayList<Garment>
			garmentList = new ArrayList<>(career.getEquipment().getParts());

		for (Garment victim : garmentList) {

			userEquipmentDatabase.updateDestruction(victim.getPartNumber(), victim.getQuality());
		}

		ArrayList<EquipmentItem>
			partList = new ArrayList<>(career.getBike().getParts());

		for (EquipmentItem victim : partList) {

			userEquipmentDatabase.updateDestruction(victim.getPartNumber(), victim.getQuality());
		}
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean detachComponent(Component component) {

		// The garage move is recorded only after the in-memory detach succeeds, and the result of
		// that write is returned.
		if (super.detachComponent(component)) {

			return userEquipmentDatabase.moveToGarage(component.getPartNumber());
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	protected void clearRack(EquipmentRack rack) {

		super.clearRack(rack);
		// Runs after every base clear, so the stored current-use record for the rack is always
		// reset.
		userEquipmentPlaceDatabase.resetCurrentUse(rack);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	protected boolean transferComponents(EquipmentRack source, EquipmentRack target) {

		// The target rack's index is saved as the current transport level first; if that write
		// fails, nothing moves in memory and false is returned.
		if (userDatabase.setCurrentTransportLevel(target.getIndex())) {

			return super.transferComponents(source, target);
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void refreshSlots(Motorbike bike) {

		// The bike's level is saved as the default bike number first, and the slots are refreshed
		// only if that write succeeds.
		if (userDatabase.setDefaultBikeNo(bike.getLevel())) {

			super.refreshSlots(bike);
		}
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean swapComponent(Motorbike bike, EquipmentItem component) {

		if (super.swapComponent(bike, component)) {

			// The part is recorded on the bike identified by the bike's level, the same number
			// loadUserEquipment later passes to findSlot.
			return userEquipmentDatabase.moveToBike(component.getPartNumber(), bike.getLevel());
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean unequipFromRack(Garment garment) {

		if (super.unequipFromRack(garment)) {

			// After a successful base call, the garment's stored place becomes the rider.
			return userEquipmentDatabase.moveToRider(garment.getPartNumber());
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean setRackComponent(int slot, Component component) {

		if (super.setRackComponent(slot, component)) {

			// The slot index is stored with the item so that loadUserEquipment can put it back
			// into the same slot of the current rack.
			return userEquipmentDatabase.moveToAuto(component.getPartNumber(), slot);
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean applyWear(GameDate currentDate, Component component) {

		// New values are saved only when the base reports that wear was applied. The component
		// type picks the builder for the upgrade rows. Other types get no list, and the method
		// returns false while the in-memory wear stays.
		if (super.applyWear(currentDate, component)) {

			ArrayList<UpgradeRow>
				upgradeList = null;

			EquipmentComponentType
				componentType = component.getComponentType();

			if (componentType == EquipmentComponentType.Clutch) {

				upgradeList = clutchUpgrades((Clutch) component);
			}
			else
				if (componentType == EquipmentComponentType.Engine) {

					upgradeList = engineUpgrades((Engine) component);
				}
				else
					if (componentType == EquipmentComponentType.Protectors) {

						upgradeList = protectorsUpgrades((Protectors) component);
					}

			if (upgradeList != null) {

				try {
					// Upgrade rows are replaced before the level is updated; a
					// SQLiteGdxRuntimeException from either write is logged and becomes false, so
					// callers get a boolean and no exception.
					upgradeDatabase.replaceUpgrades(component.getPartNumber(), upgradeList);
					userEquipmentDatabase.updateUpgradeLevel(component.getPartNumber(), component.getLevel());

					return true;

				} catch (SQLiteGdxRuntimeException e) {

					Log.error("Reading upgrade equipment component - " +
							"Unable to upgrade equipment, userEquipmentId: " +
							component.getPartNumber(), e);

					return false;
				}
			}
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	public void loadUserEquipment(ItemCatalog equipmentLib) throws SQLiteGdxException {

		// Racks are loaded first because the current rack and the rack placements below are looked
		// up among them.
		ArrayList<BoxRow> rackList = userEquipmentPlaceDatabase.getAllTransport();

		for (BoxRow result : rackList) {

			EquipmentRack
				rack = new EquipmentRack(result.id, result.x, result.y,
					result.width, result.height);

			racks.add(rack);
		}

		EquipmentRack
			currentSuit = findRackByIndex(userDatabase.getCurrentTransportLevel());

		if (currentSuit != null) {

			career.setSuit(currentSuit);
		}

		ArrayList<VehicleRow> userEquipment = userEquipmentDatabase.getAllEquipment();

		for (VehicleRow record : userEquipment) {

			EventRow
				result = equipmentDatabase.getEquipmentById(record.number);

			if (result == null) {

				throw new SQLiteGdxException("Reading user equipment from base - " +
						"Cannot find user equipment for equipment id: " + record.number);
			}

			EquipmentComponentType
				type = EquipmentComponentType.valueOf(result.name);

			Component
				component = createEquipment(type, result.id, result.place, result.year, result.round,
					result.track, result.distance, result.averageSpeed, result.time);

			if (component == null) {

				throw new SQLiteGdxException("Cannot find equipment type: " + type);
			}

			// The owned row's id becomes the part number; findById and all later database writes
			// use this id rather than the base equipment id.
			component.setPartNumber(record.id);
			component.setMaxLevel(record.weight);
			component.setLevel(record.gear);
			component.setQuality(record.speed);

			// Catalog upgrades are still looked up by the base equipment id, result.id.
			ArrayList<UpgradeLevel> upgradeList = equipmentLib.findByCategory(result.id);

			for (UpgradeLevel upgrade : upgradeList) {

				component.addUpgrade(upgrade);
			}

			addEquipment(component);
		}

		// Stored upgrade values are applied only after every owned component is registered, so
		// findById can resolve any part number, and they come after construction and catalog
		// upgrades.
		ArrayList<UpgradeRow> allUpgrades = upgradeDatabase.getAllUpgrades();

		for (UpgradeRow upgrade : allUpgrades) {

			Component
				component = findById(upgrade.id);

			component.applyUpgradeValue(upgrade.getValueType(),
					upgrade.getGrip(), upgrade.amount);
		}

		// Placement is a second pass over the same owned rows, run once all components exist.
		// record.name must match a UserEquipmentPlace constant. record.power is the bike level for
		// Bike items and the slot for Auto items. Any other place leaves the item unplaced.
		for (VehicleRow record : userEquipment) {

			Component
				component = findById(record.id);

			UserEquipmentPlace
				place = UserEquipmentPlace.valueOf(record.name);

			if (place == UserEquipmentPlace.Rider) {

				// Rider items are cast to Garment and bike items to EquipmentItem, so the stored
				// place must agree with the component's class or a ClassCastException stops the
				// load.
				getInventory().setPart((Garment) component);
			}
			else
				if (place == UserEquipmentPlace.Bike) {

					Motorbike
						slot = findSlot(record.power);

					slot.installPart((EquipmentItem) component);
				}
				else
					if (place == UserEquipmentPlace.Auto) {

						currentSuit.setComponent(record.power, component);
					}
		}

		Motorbike
			selection = findSlot(userDatabase.getDefaultBikeNo());

		refreshSlots(selection);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean removeEquipment(Component component) {

		// The owned row is deleted first, then its upgrade rows; the in-memory removal happens
		// only if the row was deleted, and its result is returned.
		if (userEquipmentDatabase.deleteEquipment(component.getPartNumber())) {

			upgradeDatabase.deleteUpgrades(component.getPartNumber());

			return super.removeEquipment(component);
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	protected void addRackWear(EquipmentRack rack, int wearIndex) {

		super.addRackWear(rack, wearIndex);
		// Base wear is applied first, then the rack is marked as currently in use in the transport
		// table.
		userEquipmentPlaceDatabase.setCurrentUse(rack);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean equipComponent(Component component) {

		int
			itemId = userEquipmentDatabase.addEquipment(component);

		if (itemId > 0) {

			component.setPartNumber(itemId);

			return super.equipComponent(component);
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public Component detachSlotComponent(Motorbike bike, EquipmentComponentType type) {

		Component
			detachedPart = super.detachSlotComponent(bike, type);

		// A null from the base means nothing was detached and is passed on as is.
		if (detachedPart == null) {

			return null;
		}

		// The part is returned only when its garage move is recorded; a failed write also yields
		// null.
		if (userEquipmentDatabase.moveToGarage(detachedPart.getPartNumber())) {

			return detachedPart;
		}

		return null;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public Component removeFromInventory(EquipmentComponentType componentType) {

		// Same contract as detachSlotComponent: the removed item is returned only once its garage
		// move is recorded, otherwise null.
		Component
			itemRemoved = super.removeFromInventory(componentType);

		if (itemRemoved == null) {

			return null;
		}

		if (userEquipmentDatabase.moveToGarage(itemRemoved.getPartNumber())) {

			return itemRemoved;
		}

		return null;
	}

}

/*
 * Abstract hook that ComponentDialog and EquipmentDialog call with the component the user picked.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import equipment.Component;

public abstract class EquipmentCallback {
    public abstract void onEquipmentChosen(Component equipment2);
}

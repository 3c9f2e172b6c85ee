/*
 * Specializes the part info window for garage equipment. It supplies the header icon, and its
 * title text says where a part currently is, using the garage for the lookups.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.career.budget.EquipmentManager2;
import equipment.Component;
import equipment.Motorbike;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;

public class EquipmentInfoWindow extends PartInfoWindow {

    private EquipmentManager2 garage;

    public EquipmentInfoWindow(WidgetFactory screen, Window.WindowStyle windowStyle, EquipmentManager2 garage) {
        super(screen, windowStyle);
        this.garage = garage;
    }

    /**
     * Runs inside the superclass constructor before garage is assigned, so it may use only
     * services, which is set earlier there.
     */
    @Override
    protected Image createIcon() {
        return services.motoStatusIcon();
    }

    @Override
    protected String getStatusText(Component part) {
        EquipmentComponentType type = part.getComponentType();

        if (type.isBike()) {
            Motorbike bike = garage.findSlotHolding(part);

            if (bike != null) {
                return translator.translate("BikeNo") + " " + bike.getLevel();
            }
        } else if (type.isRider()) {
            if (garage.getInventory().getPart(type) == part) {
                return translator.translate("Mounted");
            }
        }

        return garage.isEquipped(part) ? translator.translate("InTransport") : translator.translate("NotMounted");
    }

}

/*
 * Shared parent for the parts a Motorbike can install; it adds nothing beyond Component.
 */
package equipment;

public abstract class EquipmentItem extends Component {
    public EquipmentItem(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float quality) {
        super(partNumber, name, price, weight, codePrefix, levelStep, quality);
    }
}

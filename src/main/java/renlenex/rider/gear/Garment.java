/*
 * Common abstract base for rider clothing that only forwards its seven constructor arguments to
 * Component.
 */
package renlenex.rider.gear;

import equipment.Component;

public abstract class Garment extends Component {
    public Garment(int partNumber, String name, int price, int weight, String cp, float levelStep, float effectivePartValue) {
        super(partNumber, name, price, weight, cp,levelStep, effectivePartValue);
    }
}

/*
 * Rider subclass that builds a standard rider from its number, names, country and dynamic and
 * static performance figures, adding no behaviour of its own.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;

public class ChallengeRider extends StandardRider {
    public ChallengeRider(int number, String name, String nationalName, Country country,
                 int dynamicPercentage, float dynamicSpeed, float staticGripPercentage, int type) {
        super(number, name, nationalName, country, dynamicPercentage, dynamicSpeed, staticGripPercentage);
    }
}

/*
 * Session settings that pass the given schedule on with the value 4 and both boolean options set
 * to false.
 */
package app.match.squad;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.SessionSettings;

public class BasicRoundRules extends SessionSettings {
	public BasicRoundRules(Schedule schedule) {
		super(schedule, 4, false, false);
	}
}

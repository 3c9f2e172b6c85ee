/*
 * Carries an individual race's settings. It hands the schedule and flags to SessionSettings and
 * keeps a position, a window and a limit. RaceRanking reads these to build its substitute pool and
 * to cap each substitute's entries.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import pl.fennoria.speedwaychallenge21.core.enums.IndividualRulesType;

public class IndividualRace extends SessionSettings {
    private int position;
    private int window;
    private int limit;

    public IndividualRace(Schedule sched, int clp, boolean q, boolean qq, IndividualRulesType irt, int pos, int wind, int rid) {
        super(sched, clp, qq, q);
        position = pos;
        window = wind;
        limit = rid;
    }

    public int getWindow() { return window;}
    public int getLimit() { return limit;}
    public int getPosition() { return position;}
}

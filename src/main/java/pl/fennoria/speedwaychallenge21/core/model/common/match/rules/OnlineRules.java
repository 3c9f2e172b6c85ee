/*
 * Race rules for online play: the difficulty passed to RaceRules is fixed at Easy, the record type
 * is reported as ONLINE instead of being chosen from difficulty, and each instance keeps a label
 * string.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.match.rules;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

/**
 * Wariant wyścigu przygotowanego do rozgrywek online.
 */
public abstract class OnlineRules extends RaceRules {

    private String label;

    public OnlineRules(Session session, String label, Assignment ... rules) {
        super(session, Difficulty.Easy, rules);
        this.label = label;
    }

    @Override
    public TrackRecordType getRecordType() {
        return TrackRecordType.ONLINE;
    }

    public String getLabel() {
        return label;
    }
}

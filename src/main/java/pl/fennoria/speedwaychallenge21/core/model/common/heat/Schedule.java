/*
 * An ordered list of phases, looked up by each phase's own number rather than by list position.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import java.util.ArrayList;

public class Schedule {
    private ArrayList<Phase> phases;

    public Schedule() {
        phases = new ArrayList<>();
    }

    public void addPhase(Phase phase) {
        phases.add(phase);
    }

    /**
     * Linear search in which the first phase with a matching number wins; null when none matches.
     */
    public Phase getPhase(int number) {
        for (Phase row : phases) {
            if (row.getNumber() == number) {
                return row;
            }
        }

        return null;
    }

    public int getPhaseCount() {
        return phases.size();
    }
}

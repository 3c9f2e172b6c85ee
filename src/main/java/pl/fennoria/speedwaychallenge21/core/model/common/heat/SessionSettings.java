/*
 * Fixed settings wrapping a Schedule. Session reads its phase through getPhase by phase number,
 * and the random start position draws from countPhases.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

public abstract class SessionSettings {
    private final int phaseCount;
    private final boolean finalPhase;
    private final Schedule schedule;
    private final boolean restartAllowed;

    public SessionSettings(Schedule schedule, int phaseCount, boolean finalPhase, boolean restartAllowed) {
        this.schedule = schedule;
        this.phaseCount = phaseCount;
        this.finalPhase = finalPhase;
        this.restartAllowed = restartAllowed;
    }
    
    /**
     * Needs a non-null schedule, unlike countPhases.
     */
    public Phase getPhase(int index) {
        return schedule.getPhase(index);
    }

    /**
     * Counts the phases actually in the schedule and gives 0 for a null schedule. getPhaseCount
     * instead returns the number passed to the constructor, and the two are never compared.
     */
    public int countPhases() {
        return schedule != null ? schedule.getPhaseCount() : 0;
    }

    public int getPhaseCount() {
        return phaseCount;
    }

    public boolean isFinalPhase() {
        return finalPhase;
    }

    public boolean isRestartAllowed() {
        return restartAllowed;
    }
}

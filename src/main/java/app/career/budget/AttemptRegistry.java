/*
 * Holds AttemptCounter entries and finds the one for a League by reference identity, so an equal
 * but distinct League object is not matched. Reset and increment just delegate to the counter.
 */
package app.career.budget;

import app.league.League;

import java.util.ArrayList;

public class AttemptRegistry {

    /* Vars */
    protected ArrayList<AttemptCounter> entries;

    public AttemptRegistry() {
        entries = new ArrayList<>();
    }

    public AttemptCounter findEntry(League championship) {
        for (AttemptCounter item : entries) {
            if (item.getTarget() == championship) {
                return item;
            }
        }
        // Null when no counter targets that exact League object.
        return null;
    }

    public ArrayList<AttemptCounter> getEntries() {
        return entries;
    }

    public boolean resetEntry(AttemptCounter attempt) {
        attempt.reset();
        // Always reports success.
        return true;
    }

    public boolean incrementEntry(AttemptCounter attempt) {
        return attempt.tryIncrement();
    }
}

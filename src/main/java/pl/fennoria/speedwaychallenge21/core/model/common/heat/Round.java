/*
 * One round of a phase: an ordered list of lanes that Session.createHeats turns into one heat's
 * riders, with lanes read by zero-based position and the round itself identified by a one-based
 * number.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import java.util.ArrayList;

public class Round {
    private int number;
    private ArrayList<Lane> lanes;

    public Round(int number) {
        this.number = number;
        lanes = new ArrayList<>();
    }

    public void addLane(Lane lane) {
        lanes.add(lane);
    }
    
    public Lane getLane(int index) {
        return lanes.get(index);
    }

    /**
     * Returns the live list, so changes through it change the round.
     */
    public ArrayList<Lane> getLanes() {
        return lanes;
    }

    /**
     * Walks the lanes in insertion order, considering only Gate entries whose gate number equals
     * lane, and returns the index-th match counting from 1; with gates 2, 1, 2 in that order,
     * findGate(2, 2) returns the third lane, and fewer matches give null.
     */
    public Gate findGate(int lane, int index) {
        int gate = 1;

        for (Lane row : lanes) {
            if (row instanceof Gate) {
                Gate sub = (Gate)row;

                if (sub.getGate() == lane) {
                    if (index == gate) {
                        return sub;
                    }

                    gate++;
                }
            }
        }

        return null;
    }

    public int getNumber() {
        return number;
    }

    public int getLaneCount() {
        return lanes.size();
    }
}

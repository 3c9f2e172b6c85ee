/*
 * Groups sessions by the day of year of their environment, keeping insertion order within each
 * day.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public class ResultBucket {

    private HashMap<Integer, ArrayList<Session>> resultsByKey = new HashMap<>();

    public ResultBucket(int id) {
    }

    public void addResult(Session result) {
        int key = result.getEnvironment().getDayOfYear();
        if (!this.resultsByKey.containsKey(key)) {
            this.resultsByKey.put(key, new ArrayList<>());
        }
        resultsByKey.get(key).add(result);
    }

    /**
     * A day with results returns the stored list itself, so adding to it changes the bucket; any
     * other day gets a new empty list that is not kept.
     */
    public ArrayList<Session> getResults(int key) {
        if (this.resultsByKey.containsKey(key)) {
            return this.resultsByKey.get(key);
        }
        return new ArrayList<>();
    }

}

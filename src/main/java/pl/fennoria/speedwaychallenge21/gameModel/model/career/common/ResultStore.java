/*
 * Keeps one ResultBucket per year, so sessions are found by year and then by day of year.
 * createStore must run for a year before any session of that year is stored.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public class ResultStore {

    protected HashMap<Integer, ResultBucket> storesByKey;

    public ResultStore() {
        this.storesByKey = new HashMap<>();
    }

    /**
     * With no bucket for the session's year, get returns null and the addResult call throws a
     * NullPointerException.
     */
    protected void storeResult(Session result) {
        int key = result.getEnvironment().getYear();
        storesByKey.get(key).addResult(result);
    }

    public <T extends Session> void storeAll(ArrayList<T> results) {
        for (T result : results) {
            storeResult(result);
        }
    }

    /**
     * Replaces any existing bucket for the key, dropping its results.
     */
    public void createStore(int key) {
        ResultBucket ResultBucket = new ResultBucket(key);
        this.storesByKey.put(key, ResultBucket);
    }

    /**
     * Null means there is no bucket for the season; an empty list means the bucket exists but
     * holds nothing for that day.
     */
    public ArrayList<Session> findResults(int seasonNumber, int relatedRound) {
        ResultBucket bucket = this.storesByKey.get(seasonNumber);
        if (bucket != null) {
            return bucket.getResults(relatedRound);
        }
        return null;
    }

    /**
     * Keeps only sessions that are not complete, in stored order, and passes on the null for an
     * unknown season.
     */
    public ArrayList<Session> findActiveResults(int seasonNumber, int relatedRound) {
        ArrayList<Session> results = findResults(seasonNumber, relatedRound);

        if (results != null) {
            ArrayList<Session> active = new ArrayList<>();
            for (Session result : results) {
                if (!result.isComplete()) {
                    active.add(result);
                }
            }
            return active;
        }

        return null;


    }

    public boolean hasStore(int key) {
        return this.storesByKey.get(key) != null;
    }
}

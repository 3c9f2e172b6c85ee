/*
 * Keeps one reusable set of five rider float arrays for each rider count, created on first request
 * and handed back on every later request with the same count. Callers fill the shared arrays in
 * place instead of allocating new ones for each state.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.util.HashMap;

public class GameStateDtoCache {

    /**
     * Public mutable fields: whoever gets a struct writes into the same arrays that every other
     * caller with that rider count also gets.
     */
    public static class GameStateDtoStruct {
        public float[] positionsX;
        public float[] positionsY;
        public float[] orientations;
        public float[] velocitiesX;
        public float[] velocitiesY;
    }

    private HashMap<Integer, GameStateDtoStruct> structs;

    public GameStateDtoCache() {
        structs = new HashMap<>();
    }

    private GameStateDtoStruct createStruct(int ridersCount) {
        GameStateDtoStruct struct = new GameStateDtoStruct();
        struct.positionsX = new float[ridersCount];
        struct.positionsY = new float[ridersCount];
        struct.orientations = new float[ridersCount];
        struct.velocitiesX = new float[ridersCount];
        struct.velocitiesY = new float[ridersCount];
        // Registered before returning, so the next request for this count finds it in the map.
        structs.put(ridersCount, struct);
        return struct;
    }

    /**
     * For example, two calls with ridersCount 4 return the same struct, while a call with 6
     * creates and caches a separate struct of six-element arrays.
     */
    public GameStateDtoStruct getGameStateDtoStruct(int ridersCount) {
        GameStateDtoStruct struct = structs.get(ridersCount);
        if (struct == null)
            struct = createStruct(ridersCount);
        return struct;
    }

}

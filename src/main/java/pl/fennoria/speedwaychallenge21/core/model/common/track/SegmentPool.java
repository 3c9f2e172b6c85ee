/*
 * Keeps a fixed list of path segments indexed by start index and by end index, and hands out
 * random picks from it. The constructor fills both maps once; pickNext then draws uniformly from
 * the bucket that matches the previous segment, or from the whole list.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;

public class SegmentPool {

    private Array<PathSegment> all;
    private HashMap<Integer, Array<PathSegment>> byStartIndex;
    private HashMap<Integer, Array<PathSegment>> byEndIndex;

    public SegmentPool(Array<PathSegment> all) {
        byStartIndex = new HashMap<>();
        byEndIndex = new HashMap<>();
        for(PathSegment v : all) {
            Array<PathSegment> s = byStartIndex.get(v.getStartIndex());
            if(s == null) {
                s = new Array<>();
                byStartIndex.put(v.getStartIndex(), s);
            }
            s.add(v);

            s = byEndIndex.get(v.getEndIndex());
            if(s == null) {
                s = new Array<>();
                byEndIndex.put(v.getEndIndex(), s);
            }
            s.add(v);
        }
        this.all = all;
    }

    /**
     * Without tryAlign, last's end index is matched among end indexes; with tryAlign, last's start
     * index is matched among start indexes. A null last or a key with no bucket falls back to the
     * whole list, and an empty list makes nextInt throw.
     */
    public PathSegment pickNext(Difficulty difficulty, PathSegment last, boolean tryAlign) {
        Random r = new Random();
        if(last != null) {
            HashMap<Integer, Array<PathSegment>> collection = byEndIndex;
            int target = last.getEndIndex();
            if(tryAlign) {
                collection = byStartIndex;
                target = last.getStartIndex();
            }
            for(Map.Entry<Integer, Array<PathSegment>> pairs : collection.entrySet()) {
                // The Integer key unboxes here, so values are compared, not references.
                if(pairs.getKey() == target) {
                    Array<PathSegment> selection = pairs.getValue();
                    return selection.get(r.nextInt(selection.size));
                }
            }
        }
        return all.get(r.nextInt(all.size));
    }
}

/*
 * Wraps an ordered list of ranking rows with a user-id index, so rows can be paged by position,
 * picked by id and sorted by place, or removed. The list and the map must stay in step, which is
 * why both removal methods delete from each. The list passed in is kept, not copied, so removals
 * also change the caller's list.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OnlineRankingRows {
    private List<OnlineRankingRow> rows;
    /**
     * Filled from the rows in the constructor; if two rows share a user id, the later one wins.
     */
    private HashMap<Integer, OnlineRankingRow> rowsByUserId;

    public OnlineRankingRows(List<OnlineRankingRow> rows) {
        this.rows = rows;
        this.rowsByUserId = new HashMap<Integer, OnlineRankingRow>();
        for (OnlineRankingRow row : rows) {
            this.rowsByUserId.put(row.getUserId(), row);
        }
    }

    public List<OnlineRankingRow> getRowsByPosition() {
        return rows;
    }

    public List<OnlineRankingRow> getRowsByPosition(int offset, int count) {
        List<OnlineRankingRow> rows;
        // An offset at or past the end yields a new empty list.
        if (this.rows.size() > offset) {
            int finalIndex = offset + count;
            if (this.rows.size() < finalIndex) {
                // Clamps the end: with size 10, offset 8 and count 5, the end is 13, clamped to
                // 10, so rows 8 and 9 are returned.
                finalIndex = this.rows.size();
            }
            // subList gives a view backed by rows, so later removals from rows affect a list
            // returned here.
            rows = this.rows.subList(offset, finalIndex);
        } else {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public List<OnlineRankingRow> getUserIdsRowsSortedByPosition(ArrayList<Integer> userIds) {
        ArrayList<OnlineRankingRow> rows = new ArrayList<>();
        for (int userId : userIds) {
            OnlineRankingRow row = this.rowsByUserId.get(userId);
            // Ids with no row are skipped, and an id given twice adds its row twice.
            if (row != null) {
                rows.add(row);
            }
        }
        Collections.sort(rows, PlaceComparator);
        return rows;
    }

    public static Comparator<OnlineRankingRow> PlaceComparator
            = new Comparator<OnlineRankingRow>() {

        @Override
        public int compare(OnlineRankingRow item1, OnlineRankingRow item2) {
            // Sorts by ascending place.
            return item1.getPlace() - item2.getPlace();
        }
    };

    public boolean removeByUserId(int userId) {
        OnlineRankingRow row = rowsByUserId.remove(userId);
        if (row != null) {
            // List removal matches by equals, which this row type does not override, so it removes
            // the very instance the map held.
            rows.remove(row);
            return true;
        } else {
            return false;
        }
    }

    public boolean removeByUserNickname(String nickname) {
        OnlineRankingRow row = null;
        for (OnlineRankingRow r : rows) {
            // Only the first row whose name matches is removed.
            if (r.getName().equals(nickname)) {
                row = r;
                break;
            }
        }
        if (row != null) {
            rows.remove(row);
            rowsByUserId.remove(row.getUserId());
            return true;
        } else {
            return false;
        }
    }
}

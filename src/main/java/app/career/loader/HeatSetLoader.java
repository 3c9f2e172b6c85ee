/*
 * Builds heat schedules from heat-set rows into the roundsByNumber map inherited from
 * HeatResultsBase. Rows are grouped first by round number, which is the row id, and then by phase
 * number. Each row becomes one Round with one lane for each of positions a to d whose rider number
 * is positive. A phase is created the first time it appears and is sized by a count query to the
 * table. Later rows of the same round and phase reuse it.
 */
package app.career.loader;

import com.badlogic.gdx.graphics.Color;

import app.match.squad.HeatResultsBase;

import java.util.HashMap;
import java.util.Locale;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Gate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.HeatSet;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.HeatSetTable;

public class HeatSetLoader extends HeatResultsBase {
    private HeatSetTable heatSetDb;

    public HeatSetLoader(HeatSetTable heatSetDb) {
        this.heatSetDb = heatSetDb;
    }

    /**
     * Matches a colour name against yellow, red, blue and white regardless of case, and any other
     * name gives null. Locale.ROOT keeps the upper-casing independent of the device locale. A null
     * name throws NullPointerException.
     */
    private static Color parseColor(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.equals("YELLOW")) {
            return Color.YELLOW;
        } else if (upper.equals("RED")) {
            return Color.RED;
        } else if (upper.equals("BLUE")) {
            return Color.BLUE;
        } else {
            return upper.equals("WHITE") ? Color.WHITE : null;
        }
    }

    /**
     * A positive gate value, which the callers take from the row's team number, yields a Gate that
     * carries it. Zero or below yields a plain Lane. Example: index 2 with team 0 gives a Lane.
     */
    private Lane createPrice(int index, int code, String color, int gate) {
        Color laneColor = parseColor(color);
        if (gate > 0) {
            return new Gate(index, code, laneColor, gate);
        } else {
            return new Lane(index, code, laneColor);
        }
    }

    public void load() throws SQLiteGdxException {
        this.roundsByNumber = new HashMap<Integer, Schedule>();
        for (HeatSet row : this.heatSetDb.selectAll()) {
            int roundNumber = row.id;
            Schedule schedule = this.roundsByNumber.get(roundNumber);
            if (schedule == null) {
                schedule = new Schedule();
                this.roundsByNumber.put(roundNumber, schedule);
            }

            int firstLane = row.heatsSetNo;
            Phase heats = schedule.getPhase(firstLane);
            if (heats == null) {
                // Queried only once per new phase. The count is the number of heats the table
                // holds for this round and phase.
                int lanes = this.heatSetDb.countHeats(roundNumber, firstLane);
                heats = new Phase(firstLane, lanes);
                schedule.addPhase(heats);
            }

            Round round = new Round(row.heatNo);

            int laneCode;
            // Lane indices 1 to 4 follow positions a to d. A position with a rider number of 0 or
            // below is skipped, so a round can hold fewer than four lanes.
            if ((laneCode = row.aRiderNo) > 0) {
                round.addLane(this.createPrice(1, laneCode, row.aHelmetColor, row.aTeamNo));
            }

            if ((laneCode = row.bRiderNo) > 0) {
                round.addLane(this.createPrice(2, laneCode, row.bHelmetColor, row.bTeamNo));
            }

            if ((laneCode = row.cRiderNo) > 0) {
                round.addLane(this.createPrice(3, laneCode, row.cHelmetColor, row.cTeamNo));
            }

            if ((laneCode = row.dRiderNo) > 0) {
                round.addLane(this.createPrice(4, laneCode, row.dHelmetColor, row.dTeamNo));
            }

            heats.addRound(round);
        }
    }
}

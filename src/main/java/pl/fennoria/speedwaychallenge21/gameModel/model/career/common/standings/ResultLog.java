package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class ResultLog {
    /**
     * addRecord appends to all five lists together, so one index across them describes one record.
     */
    private ArrayList<Rider> riders;
    private ArrayList<Integer> positions;
    private ArrayList<RiderState> states;
    private ArrayList<Float> scores;

    private ArrayList<Boolean> flags;

    public ResultLog(int info) {
        riders = new ArrayList<Rider>();
        positions = new ArrayList<Integer>();
        states = new ArrayList<RiderState>();
        scores = new ArrayList<Float>();
        flags = new ArrayList<Boolean>();
    }

    /**
     * Add result data to the log.
     *
     * @param rider Result owner.
     * @param time  Time of the run.
     * @param state Ending state of the rider.
     * @param place Place of the rider.
     * @param flag  Unspecified flag.
     */
    public void addRecord(Rider rider,
                          Float time,
                          RiderState state,
                          int place,
                          boolean flag) {
        riders.add(rider);
        // The time is stored in scores, and a null Float is kept as given.
        scores.add(time);
        states.add(state);
        positions.add(place);
        flags.add(flag);
    }
}

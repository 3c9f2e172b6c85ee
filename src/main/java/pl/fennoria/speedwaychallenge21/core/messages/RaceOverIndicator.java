/*
 * Carries per-rider state strings and finish times as two parallel arrays. They are written string
 * array first, then float array, and read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RaceOverIndicator extends OnlineMessage {
    private String[] riderStates;
    /**
     * Both arrays are stored as given, so the getters return the same instances and a caller's
     * changes show through.
     */
    private float[] finishTimes;

    public RaceOverIndicator(String[] riderStates, float[] finishTimes) {
        this.riderStates = riderStates;
        this.finishTimes = finishTimes;
    }

    public float[] getFinishTimes() {
        return finishTimes;
    }

    public String[] getRiderStates() {
        return riderStates;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeStringArray(riderStates);
        stream.writeFloatArray(finishTimes);
    }

    protected RaceOverIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.riderStates = stream.readStringArray();
        this.finishTimes = stream.readFloatArray();
    }
}

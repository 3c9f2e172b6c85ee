/*
 * User message naming a competition and a heat number. writeObject sends the competition id as
 * UTF, then the heat number as an int. The stream constructor must read them in that order, after
 * UserMessage has been handed the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ReadyToRaceIndicator extends UserMessage {
    private String competitionId;
    private int heatNo;

    public ReadyToRaceIndicator(String competitionId, int heatNo, String uniqueDeviceId) {
        super(uniqueDeviceId);
        this.competitionId = competitionId;
        this.heatNo = heatNo;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public int getHeatNo() {
        return heatNo;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(competitionId);
        stream.writeInt(heatNo);
    }

    protected ReadyToRaceIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.competitionId = stream.readUTF();
        this.heatNo = stream.readInt();
    }
}

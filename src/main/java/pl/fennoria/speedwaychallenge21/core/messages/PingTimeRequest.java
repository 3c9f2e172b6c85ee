/*
 * User message carrying a competition id and a client time. writeObject emits the id as UTF, then
 * the time as a long. The stream constructor reads them in that same order after passing the
 * stream to UserMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class PingTimeRequest extends UserMessage {
    private String competitionId;
    private long currentTime;

    public PingTimeRequest(String competitionId, String uniqueDeviceId, long currentTime) {
        super(uniqueDeviceId);
        this.competitionId = competitionId;
        this.currentTime = currentTime;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public long getCurrentTime() {
        return currentTime;
    }


    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(competitionId);
        stream.writeLong(currentTime);
    }

    protected PingTimeRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.competitionId = stream.readUTF();
        this.currentTime = stream.readLong();
    }
}

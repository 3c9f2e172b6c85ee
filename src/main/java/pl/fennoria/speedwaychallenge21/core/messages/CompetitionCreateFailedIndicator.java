/*
 * Tells the receiver that a competition could not be created, carrying the reason as one UTF
 * string that writeObject and the stream constructor exchange.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class CompetitionCreateFailedIndicator extends OnlineMessage {
    private String reason;

    public CompetitionCreateFailedIndicator(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeUTF(reason);
    }

    protected CompetitionCreateFailedIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
        reason = dis.readUTF();
    }
}

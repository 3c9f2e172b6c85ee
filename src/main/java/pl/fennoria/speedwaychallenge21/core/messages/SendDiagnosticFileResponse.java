/*
 * Carries a single token string, written with writeUTF and read with readUTF after the stream is
 * handed to OnlineMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SendDiagnosticFileResponse extends OnlineMessage {
    private String token;

    public SendDiagnosticFileResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(token);
    }

    public SendDiagnosticFileResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.token = stream.readUTF();
    }
}

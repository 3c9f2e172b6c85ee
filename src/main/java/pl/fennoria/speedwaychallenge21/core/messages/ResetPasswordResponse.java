/*
 * Reports a success flag and an error text, sent as a boolean then a UTF string and read back in
 * that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ResetPasswordResponse extends OnlineMessage {
    private boolean ok;
    private String errorText;

    public ResetPasswordResponse(boolean ok, String errorText) {
        this.ok = ok;
        this.errorText = errorText;
    }

    public String getErrorText() {
        return errorText;
    }

    public boolean isOk() {
        return ok;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeBoolean(ok);
        // The text is written whatever ok is, so the reader always consumes it.
        stream.writeUTF(errorText);
    }

    protected ResetPasswordResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.ok = stream.readBoolean();
        this.errorText = stream.readUTF();
    }
}

/*
 * Result of a password change: an ok flag and an error text, written and read as a boolean
 * followed by a UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ChangePasswordResponse extends OnlineMessage {
    private boolean ok;
    private String errorText;

    public ChangePasswordResponse(boolean ok, String errorText) {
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
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeBoolean(ok);
        // Written whatever ok holds, so the reader always consumes the string after the flag.
        dos.writeUTF(errorText);
    }

    protected ChangePasswordResponse(DataInputWithArray dis) throws IOException {
        super(dis);
        ok = dis.readBoolean();
        errorText = dis.readUTF();
    }

}

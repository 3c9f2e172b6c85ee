/*
 * Result of a logo file name change: an ok flag and an error text, written and read as a boolean
 * followed by a UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ChangeLogoFileNameResponse extends OnlineMessage {
    private boolean ok;
    private String errorText;

    public ChangeLogoFileNameResponse(boolean ok, String errorText) {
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
        // The text is written whatever ok holds, so the reader always consumes the string as well.
        dos.writeUTF(errorText);
    }

    protected ChangeLogoFileNameResponse(DataInputWithArray dis) throws IOException {
        super(dis);
        ok = dis.readBoolean();
        errorText = dis.readUTF();
    }

}

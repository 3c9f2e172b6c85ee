/*
 * Carries an ok flag and an error text, written as a boolean followed by a string and read back in
 * the same order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SetMailAndPasswordResponse extends OnlineMessage {

    private boolean ok;
    private String errorText;

    public SetMailAndPasswordResponse(boolean ok, String errorText) {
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
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeBoolean(ok);
        // Written unconditionally, so the reader always expects a string after the flag, whatever
        // ok holds.
        output.writeUTF(errorText);
    }

    protected SetMailAndPasswordResponse(DataInputWithArray input) throws IOException {
        super(input);
        this.ok = input.readBoolean();
        this.errorText = input.readUTF();
    }
}

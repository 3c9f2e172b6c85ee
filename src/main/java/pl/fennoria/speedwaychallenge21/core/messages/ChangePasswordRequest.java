/*
 * A user message carrying the old and new password for a password change. writeObject writes both
 * as UTF strings, and the stream constructor reads them in the same order after the base
 * constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ChangePasswordRequest extends UserMessage {
    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(String userName, String oldPassword, String newPassword) {
        super(userName);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        // Old password first, then new; swapping either the write order or the read order would
        // silently swap the two values.
        dos.writeUTF(oldPassword);
        dos.writeUTF(newPassword);
    }

    protected ChangePasswordRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        oldPassword = dis.readUTF();
        newPassword = dis.readUTF();
    }

}

/*
 * A user message asking to change a logo file name. The user name goes to the base class, while
 * writeObject and the stream constructor handle only the logo file name as a single UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ChangeLogoFileNameRequest extends UserMessage {
    private String logoFileName;

    public ChangeLogoFileNameRequest(String userName, String logoFileName) {
        super(userName);
        this.logoFileName = logoFileName;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeUTF(logoFileName);
    }

    protected ChangeLogoFileNameRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        logoFileName = dis.readUTF();
    }
}

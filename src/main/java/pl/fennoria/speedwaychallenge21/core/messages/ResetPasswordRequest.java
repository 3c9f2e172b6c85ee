/*
 * User message carrying a language and a mail address. The language is sent as its enum ordinal,
 * then the mail as UTF.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class ResetPasswordRequest extends UserMessage {
    private Language language;
    private String mail;

    public ResetPasswordRequest(String uniqueDeviceId, Language language, String mail) {
        super(uniqueDeviceId);
        this.language = language;
        this.mail = mail;
    }

    public Language getLanguage() {
        return language;
    }

    public String getMail() {
        return mail;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        // Because it is sent as an ordinal, reordering the Language constants changes what a
        // receiver decodes; Language.fromOrdinal does the reverse on read.
        stream.writeInt(this.language.ordinal());
        stream.writeUTF(this.mail);
    }

    protected ResetPasswordRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.language = Language.fromOrdinal(stream.readInt());
        this.mail = stream.readUTF();
    }
}

/*
 * Carries a unique device id through the UserMessage base, plus a language, a mail address and a
 * password. The three own fields travel as an int ordinal followed by two strings.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class SetMailAndPasswordRequest extends UserMessage {

    private Language language;
    private String mail;
    private String password;

    public SetMailAndPasswordRequest(String uniqueDeviceId, Language language, String mail, String password) {
        super(uniqueDeviceId);
        this.language = language;
        this.mail = mail;
        this.password = password;
    }

    public Language getLanguage() {
        return language;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        // The order is ordinal, mail, password, and the stream constructor reads them in exactly
        // this sequence. Swapping the two string writes would not fail; it would silently swap
        // mail and password on the other side.
        output.writeInt(language.ordinal());
        output.writeUTF(mail);
        output.writeUTF(password);
    }

    protected SetMailAndPasswordRequest(DataInputWithArray input) throws IOException {
        super(input);
        this.language = Language.fromOrdinal(input.readInt());
        this.mail = input.readUTF();
        this.password = input.readUTF();
    }
}

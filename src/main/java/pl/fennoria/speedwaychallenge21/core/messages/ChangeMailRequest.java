/*
 * A user message asking to change the mail address, carrying the language, the new mail and a
 * password. writeObject writes language, mail and password in that order, and the stream
 * constructor reads them back in the same order after the base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class ChangeMailRequest extends UserMessage {
    private Language language;
    private String mail;
    private String password;

    public ChangeMailRequest(String userName, Language language, String mail, String password) {
        super(userName);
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
    public void writeObject(DataOutputWithArray dos) throws IOException {
        // The language travels as its enum ordinal and is turned back by Language.fromOrdinal, so
        // reordering Language's constants changes the meaning of a sent value.
        dos.writeInt(language.ordinal());
        dos.writeUTF(mail);
        dos.writeUTF(password);
    }

    protected ChangeMailRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        language = Language.fromOrdinal(dis.readInt());
        mail = dis.readUTF();
        password = dis.readUTF();
    }

}

/*
 * Response counterpart carrying a language and a text: writeObject emits the language ordinal and
 * then the text, and the stream constructor reads them back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class SetErrorTextResponse extends OnlineMessage {

    private Language language;
    private String text;

    public SetErrorTextResponse(Language language, String text) {
        this.language = language;
        this.text = text;
    }

    public Language getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeInt(language.ordinal());
        output.writeUTF(text);
    }

    protected SetErrorTextResponse(DataInputWithArray input) throws IOException {
        super(input);
        // These fields are read only after the base constructor has been handed the stream, and in
        // the exact order writeObject wrote them.
        this.language = Language.fromOrdinal(input.readInt());
        this.text = input.readUTF();
    }
}

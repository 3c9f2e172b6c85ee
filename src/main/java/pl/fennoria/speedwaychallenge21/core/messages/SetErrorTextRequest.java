/*
 * Holds a language and a text, writes them as the language's int ordinal followed by the string,
 * and rebuilds them from a stream in that same order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

public class SetErrorTextRequest extends OnlineMessage {
    private Language language;
    private String text;

    public SetErrorTextRequest(Language language, String text) {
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
        // The wire value is the enum's position, so reordering the Language constants changes what
        // the reading side decodes.
        output.writeInt(language.ordinal());
        output.writeUTF(text);
    }

    protected SetErrorTextRequest(DataInputWithArray input) throws IOException {
        super(input);
        this.language = Language.fromOrdinal(input.readInt());
        this.text = input.readUTF();
    }
}

/*
 * Pairs a language with an error text in that language; writeObject and the stream constructor
 * keep the same field order, an int and then a UTF string, and changing one without the other
 * misreads the text.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

/**
 * Part of request/response message pair that allows multilanguage error messages obtainment
 */
public class GetErrorTextResponse extends OnlineMessage {
  private Language language;
  private String errorText;

  public GetErrorTextResponse(Language language, String errorText) {
    this.language = language;
    this.errorText = errorText;
  }

  public String getErrorText() {
    return errorText;
  }

  public Language getLanguage() {
    return language;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Written as the enum ordinal, so both sides need the same order of Language constants.
    out.writeInt(language.ordinal());
    out.writeUTF(errorText);
  }

  protected GetErrorTextResponse(DataInputWithArray in) throws IOException {
    super(in);
    language = Language.fromOrdinal(in.readInt());
    errorText = in.readUTF();
  }

}

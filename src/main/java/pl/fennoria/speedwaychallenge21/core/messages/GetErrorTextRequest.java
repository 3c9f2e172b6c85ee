/*
 * Carries the language in which the client wants error text, sent as one int and restored by the
 * stream constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;

/**
 * Part of request/response message pair that allows multilanguage error messages obtainment
 */
public class GetErrorTextRequest extends OnlineMessage {
  private Language language;

  public GetErrorTextRequest(Language language) {
    this.language = language;
  }

  public Language getLanguage() {
    return language;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // The enum's position is what travels, so reordering Language constants changes what the other
    // side reads.
    out.writeInt(language.ordinal());
  }

  protected GetErrorTextRequest(DataInputWithArray in) throws IOException {
    super(in);
    language = Language.fromOrdinal(in.readInt());
  }

}

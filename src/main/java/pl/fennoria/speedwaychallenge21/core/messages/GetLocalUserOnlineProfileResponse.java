/*
 * Holds a user's nickname, mail and logo file name, sent as three UTF strings in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * GetLocalUserOnlineProfile allows to obtain online user profile stored in server
 */
public class GetLocalUserOnlineProfileResponse extends OnlineMessage {
  private String nickName;
  private String mail;
  private String logoFileName;

  public GetLocalUserOnlineProfileResponse(String nickName, String mail, String logoFileName) {
    this.nickName = nickName;
    this.mail = mail;
    this.logoFileName = logoFileName;
  }

  public String getLogoFileName() {
    return logoFileName;
  }

  public String getMail() {
    return mail;
  }

  public String getNickName() {
    return nickName;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Field order here is the wire order; the stream constructor reads nickname, mail and logo
    // name back in exactly this sequence, so reordering only one side would swap the values.
    out.writeUTF(nickName);
    out.writeUTF(mail);
    out.writeUTF(logoFileName);
  }

  protected GetLocalUserOnlineProfileResponse(DataInputWithArray in) throws IOException {
    super(in);
    nickName = in.readUTF();
    mail = in.readUTF();
    logoFileName = in.readUTF();
  }

}

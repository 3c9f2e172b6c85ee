/*
 * Returns friends as an int array of ids and a String array of nicknames, written and read in that
 * order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * GetUserFriends allows to obtain ids and nicknames of user friends
 */
public class GetUserFriendsResponse extends OnlineMessage {
  private int[] ids;
  private String[] nickNames;

  public GetUserFriendsResponse(int[] ids, String[] nickNames) {
    this.ids = ids;
    this.nickNames = nickNames;
  }

  public int[] getIds() {
    return ids;
  }

  public String[] getNickNames() {
    return nickNames;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // No check here that the two arrays have equal length; the receiver gets whatever lengths were
    // stored.
    out.writeIntArray(ids);
    out.writeStringArray(nickNames);
  }

  protected GetUserFriendsResponse(DataInputWithArray in) throws IOException {
    super(in);
    ids = in.readIntArray();
    nickNames = in.readStringArray();
  }

}

/*
 * Asks for the list of files stored for one user id, which is the only field, final and sent as a
 * single int.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Part of pair of classes allowing downloading list of stored files
 */
public class GetSaveFilesListRequest extends OnlineMessage {
  private final int userId;

  public GetSaveFilesListRequest(int userId) {
    this.userId = userId;
  }

  public int getUserId() {
    return userId;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeInt(userId);
  }

  public GetSaveFilesListRequest(DataInputWithArray in) throws IOException {
    super(in);
    // Reads back the single int that writeObject writes.
    userId = in.readInt();
  }
}

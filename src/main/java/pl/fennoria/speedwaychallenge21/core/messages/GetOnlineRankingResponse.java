/*
 * Returns a block of ranking rows plus a second list of rows for the user, together with the
 * ranking type and the index the block starts at. writeObject sends the type ordinal and the
 * index, then each list as a count followed by that many rows, each row serialized by
 * OnlineRankingRow itself. The stream constructor mirrors that layout, reading each count and
 * building that many rows from the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GetOnlineRankingResponse allows client to get requested online ranking rows
 */
public class GetOnlineRankingResponse extends OnlineMessage {
  private OnlineRankingType onlineRankingType;
  private int firstIndex;
  private List<OnlineRankingRow> onlineRankingRows;
  private List<OnlineRankingRow> userOnlineRankingRows;

  public GetOnlineRankingResponse(OnlineRankingType onlineRankingType, int firstIndex, List<OnlineRankingRow> onlineRankingRows, List<OnlineRankingRow> userOnlineRankingRows) {
    this.onlineRankingType = onlineRankingType;
    this.firstIndex = firstIndex;
    this.onlineRankingRows = onlineRankingRows;
    this.userOnlineRankingRows = userOnlineRankingRows;
  }

  public int getFirstIndex() {
    return firstIndex;
  }

  public List<OnlineRankingRow> getOnlineRankingRows() {
    return onlineRankingRows;
  }

  public OnlineRankingType getOnlineRankingType() {
    return onlineRankingType;
  }

  public List<OnlineRankingRow> getUserOnlineRankingRows() {
    return userOnlineRankingRows;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeInt(onlineRankingType.ordinal());

    out.writeInt(firstIndex);

    // The count must come before the rows so the reader knows how many OnlineRankingRow objects to
    // build; for 3 rows the stream holds 3 and then three serialized rows.
    out.writeInt(onlineRankingRows.size());
    for (OnlineRankingRow onlineRankingRow : onlineRankingRows)
      onlineRankingRow.writeObject(out);

    out.writeInt(userOnlineRankingRows.size());
    for (OnlineRankingRow onlineRankingRow : userOnlineRankingRows)
      onlineRankingRow.writeObject(out);
  }

  protected GetOnlineRankingResponse(DataInputWithArray in) throws IOException {
    super(in);
    onlineRankingType = OnlineRankingType.getByOrdinal(in.readInt());

    firstIndex = in.readInt();

    int usualRankingRowsCount = in.readInt();
    // Sized to the count read, and a negative count makes the ArrayList constructor throw
    // IllegalArgumentException; add(i, ...) appends, because i always equals the current size.
    onlineRankingRows = new ArrayList<>(usualRankingRowsCount);
    for (int i = 0; i < usualRankingRowsCount; i++)
      onlineRankingRows.add(i, new OnlineRankingRow(in));

    int usersRankingRowsCount = in.readInt();
    // Unlike the list above, this one starts at default capacity; either way it ends holding
    // usersRankingRowsCount rows, and is empty when the count is 0.
    userOnlineRankingRows = new ArrayList<>();
    for (int i = 0; i < usersRankingRowsCount; i++)
      userOnlineRankingRows.add(new OnlineRankingRow(in));
  }

}

/*
 * Asks for a window of a ranking: which ranking type, the index of its first row and how many
 * rows. The type travels as an ordinal and is turned back into an enum by
 * OnlineRankingType.getByOrdinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Client call to server to retrieve ranking rows from near ranking
 */
public class GetOnlineRankingRequest extends UserMessage {
  private OnlineRankingType onlineRankingType;
  private int firstIndex;
  private int rowsCount;

  public GetOnlineRankingRequest(String locationString, OnlineRankingType onlineRankingType, int firstIndex, int rowsCount) {
    super(locationString);
    this.onlineRankingType = onlineRankingType;
    this.firstIndex = firstIndex;
    this.rowsCount = rowsCount;
  }

  public int getFirstIndex() {
    return firstIndex;
  }

  public OnlineRankingType getOnlineRankingType() {
    return onlineRankingType;
  }

  public int getRowsCount() {
    return rowsCount;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Because the ordinal is sent, both sides need the same OnlineRankingType constant order.
    out.writeInt(onlineRankingType.ordinal());
    out.writeInt(firstIndex);
    out.writeInt(rowsCount);
  }

  protected GetOnlineRankingRequest(DataInputWithArray in) throws IOException {
    super(in);
    // Reads in the order writeObject wrote: type ordinal, first index, row count.
    onlineRankingType = OnlineRankingType.getByOrdinal(in.readInt());
    firstIndex = in.readInt();
    rowsCount = in.readInt();
  }

}

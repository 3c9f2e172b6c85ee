/*
 * Describes stored save files through four arrays: slot types, slot numbers, timestamps and file
 * sizes. Slot types travel as an int array of enum ordinals and are turned back into
 * SaveFileSlotType values with fromIndex, while the other three arrays go over as they are.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

/**
 * Part of pair of classes allowing downloading list of stored files
 */
public class GetSaveFilesListResponse extends OnlineMessage {
  private final SaveFileSlotType[] saveFileSlotTypes;
  private final int[] slotNos;
  private final long[] timestamps;
  private final long[] fileSizes;

  public GetSaveFilesListResponse(SaveFileSlotType[] saveFileSlotTypes, int[] slotNos, long[] timestamps, long[] fileSizes) {
    this.saveFileSlotTypes = saveFileSlotTypes;
    this.slotNos = slotNos;
    this.timestamps = timestamps;
    this.fileSizes = fileSizes;
  }

  public long[] getFileSizes() {
    return fileSizes;
  }

  public SaveFileSlotType[] getSaveFileSlotTypes() {
    return saveFileSlotTypes;
  }

  public int[] getSlotNos() {
    return slotNos;
  }

  public long[] getTimestamps() {
    return timestamps;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Converts each slot type to its ordinal so the enum can be sent as an int array; for types at
    // ordinals 0 and 2 the array written is {0, 2}, and a null element throws
    // NullPointerException.
    int ln = saveFileSlotTypes.length;
    int[] ords = new int[ln];
    for (int i = 0; i < ln; i++)
      ords[i] = saveFileSlotTypes[i].ordinal();
    out.writeIntArray(ords);
    out.writeIntArray(slotNos);
    out.writeLongArray(timestamps);
    out.writeLongArray(fileSizes);
  }

  public GetSaveFilesListResponse(DataInputWithArray in) throws IOException {
    super(in);
    int[] ords = in.readIntArray();
    // The slot type array is sized by the ordinal array read from the stream, so its length always
    // matches the number of ordinals written.
    saveFileSlotTypes = new SaveFileSlotType[ords.length];
    for (int i = 0; i < ords.length; i++)
      saveFileSlotTypes[i] = SaveFileSlotType.fromIndex(ords[i]);
    slotNos = in.readIntArray();
    timestamps = in.readLongArray();
    fileSizes = in.readLongArray();
  }

}

/*
 * A user message asking to create a game on a track with a rules index and a set of user ids.
 * writeObject writes the track name, the rules index and the id array in that order, and the
 * stream constructor reads them back the same way after the base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class CreateGameIndicator extends UserMessage {
    private String trackFileName;
    private int rulesIndex;
    private int[] userIds;

    /**
     * Because userIds is varargs, a call with no ids stores an empty array rather than null, and
     * the array passed in is kept as it is.
     */
    public CreateGameIndicator(String userName, String trackFileName, int rulesIndex, int... userIds) {
        super(userName);
        this.trackFileName = trackFileName;
        this.rulesIndex = rulesIndex;
        this.userIds = userIds;
    }

    public int getRulesIndex() {
        return rulesIndex;
    }

    public String getTrackFileName() {
        return trackFileName;
    }

    public int[] getUserIds() {
        return userIds;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeUTF(trackFileName);
        dos.writeInt(rulesIndex);
        // Written as one array call, so its length is carried with it and the reader needs no
        // separate count.
        dos.writeIntArray(userIds);
    }

    protected CreateGameIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
        trackFileName = dis.readUTF();
        rulesIndex = dis.readInt();
        userIds = dis.readIntArray();
    }

}

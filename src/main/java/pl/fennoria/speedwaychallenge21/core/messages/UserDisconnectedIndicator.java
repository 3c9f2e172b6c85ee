/*
 * Reports a player start position and whether the rider was removed from the race, written as an
 * int and then a boolean, and read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class UserDisconnectedIndicator extends OnlineMessage {

    private int playerStartPosition;
    private boolean riderRemovedFromRace;

    public UserDisconnectedIndicator(int playerStartPosition, boolean riderRemovedFromRace) {
        this.playerStartPosition = playerStartPosition;
        this.riderRemovedFromRace = riderRemovedFromRace;
    }

    public int getPlayerStartPosition() {
        return playerStartPosition;
    }

    public boolean isRiderRemovedFromRace() {
        return riderRemovedFromRace;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeInt(playerStartPosition);
        // The boolean must stay after the int, because the stream constructor reads the position
        // first and the flag second.
        output.writeBoolean(riderRemovedFromRace);
    }

    protected UserDisconnectedIndicator(DataInputWithArray input) throws IOException {
        super(input);
        this.playerStartPosition = input.readInt();
        this.riderRemovedFromRace = input.readBoolean();
    }
}

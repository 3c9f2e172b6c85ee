/*
 * Round-trips messages through their byte form and checks that every field comes back unchanged. A
 * ping request and a friends list response go through serialize and deserialize. A rider positions
 * packet goes through the checksummed variant: it is read from a larger buffer with trailing
 * bytes, then read again with one data bit flipped, which must raise an IOException. The
 * deserializer picks the concrete class, so each result is cast back to the type that was sent.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class OnlineMessageTest {

    @Test
    public void requestAndArrayResponseSurviveTheRoundTrip() throws Exception {
        PingTimeRequest request = (PingTimeRequest) OnlineMessage.deserialize(
                new PingTimeRequest("room-7", "device-1", 123456789L).serialize());
        assertEquals(OnlineMessageType.PING_TIME_REQUEST, request.getOnlineMessageType());
        assertEquals("device-1", request.getUniqueDeviceId());
        assertEquals("room-7", request.getCompetitionId());
        assertEquals(123456789L, request.getCurrentTime());

        // The values i*3-7 start at -7, -4, -1, so negative ints are also checked.
        int[] ids = new int[1500]; // longer than the reader's first capacity, so it must grow
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i * 3 - 7;
            names[i] = "rider" + i;
        }
        GetUserFriendsResponse response = (GetUserFriendsResponse) OnlineMessage.deserialize(
                new GetUserFriendsResponse(ids, names).serialize());
        assertEquals(OnlineMessageType.GET_USER_FRIENDS_RESPONSE, response.getOnlineMessageType());
        assertArrayEquals(ids, response.getIds());
        assertArrayEquals(names, response.getNickNames());
    }

    @Test
    public void udpPacketPassesItsCrcAndIsRefusedWhenCorrupted() throws Exception {
        // Each array holds one value per rider, so the state describes two riders.
        float[] x = {1.25f, -3.5f}, y = {10f, 20.75f}, o = {0.5f, -1f}, vx = {2f, 0f}, vy = {-4.25f, 1f};
        byte[] packet = new RidersPositionsIndicator(
                new IndexedGameStateDto(4200L, new GameStateDto(x, y, o, vx, vy))).serializeWithChecksum();

        // Only the first packet.length bytes are passed as valid, so the trailing 0x5A bytes must
        // be ignored by both the parse and the checksum.
        byte[] buffer = new byte[256]; // as UdpReceiver receives it: packet first, then stale bytes
        java.util.Arrays.fill(buffer, (byte) 0x5A);
        System.arraycopy(packet, 0, buffer, 0, packet.length);
        RidersPositionsIndicator received =
                (RidersPositionsIndicator) OnlineMessage.deserializeWithChecksumCheck(buffer, packet.length);
        assertEquals(4200L, received.getIndexedGameStateDto().getTimeInMs());
        GameStateDto state = received.getIndexedGameStateDto().getGameStateDto();
        assertEquals(2, state.getRidersCount());
        assertEquals(-3.5f, state.getRiderPositionX(1), 0.001f);
        assertEquals(20.75f, state.getRiderPositionY(1), 0.001f);
        assertEquals(-4.25f, state.getRiderVelocityY(0), 0.001f);

        // Flipping one bit changes the data without changing the stored checksum, so the
        // recomputed CRC no longer matches.
        buffer[packet.length - 11] ^= 0x01; // last payload byte (a velocity), the CRC left as sent
        // The test passes only if the call throws IOException; a normal return reaches fail.
        try {
            OnlineMessage.deserializeWithChecksumCheck(buffer, packet.length);
            fail("a UDP packet with a wrong CRC must be refused");
        } catch (IOException expected) {
        }
    }
}

/*
 * Receives rider-position messages over UDP on a background thread and hands them to a race
 * session. The socket binds to a free local port when constructed. sendHello tells the server that
 * port in a checksummed message, startReceiving starts the loop, and shutdown stops it. Packets
 * that arrive before setListener fail in dispatch and are only logged.
 */
package app.online;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URI;

import app.logging.Log;
import app.race.RaceSession;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge21.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.UdpConnectionReadyIndicator;

public class UdpReceiver extends Thread {

   /**
    * This is app.race.RaceSession, not the RaceSession in this package.
    */
   private RaceSession listener;
   /**
    * One buffer is reused for every datagram. receive cuts longer datagrams to 256 bytes.
    */
   private final byte[] buffer = new byte[256];
   private DatagramSocket socket;
   /**
    * The field is volatile because shutdown clears it from another thread while run reads it.
    */
   private volatile boolean running = false;

   public UdpReceiver() {
      try {
         this.socket = new DatagramSocket();
      } catch (SocketException e) {
         Log.error("Exception while creating udp socket", e);
      }
   }

   private int localPort() {
      // If socket creation failed, 0 is reported as the port.
      return socket != null ? socket.getLocalPort() : 0;
   }

   private void dispatch(OnlineMessage message) {

      if (message.getOnlineMessageType() == OnlineMessageType.RIDERS_POSITIONS_INDICATOR) {
         RidersPositionsIndicator indicator = (RidersPositionsIndicator) message;
         listener.queueIndicator(indicator);
      } else {
         Log.warn("Received unexpected message on UDP port");
      }

   }

   private void processPacket(byte array[], int len) {

      try {
         // Only the first len bytes are valid. The rest of the reused buffer can hold older data.
         OnlineMessage message = OnlineMessage.deserializeWithChecksumCheck(array, len);
         dispatch(message);
      } catch (Exception e) {
         Log.error("Exception while deserializing message", e);
      }

   }

   private void receivePacket() {

      try {
         DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

         socket.receive(packet);

         byte data[] = packet.getData();
         int len = packet.getLength();

         processPacket(data, len);

      } catch (SocketException e) {
         // shutdown closes the socket, which makes a blocked receive throw SocketException. That
         // is how the loop normally ends.
         Log.info("Closing UDP socket");
      } catch (IOException e) {
         Log.error("IOException while receiving UDP message", e);
      } catch (Exception e) {
         Log.error("Exception while receiving UDP message", e);
      }

   }

   public void shutdown() {
      running = false;
      socket.close();
   }

   public boolean isRunning() {
      return running;
   }

   public void sendHello(String uniqueDeviceId) {
      OnlineMessage onlineMessage = new UdpConnectionReadyIndicator(uniqueDeviceId, localPort());

      try {
         byte[] bytes = onlineMessage.serializeWithChecksum();

         String address = URI.create("ws://" + OnlineClient.host("203.0.113.11") + ":40011").getHost();
         InetAddress inetAddress = InetAddress.getByName(address);

         DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, inetAddress, 40011);
         socket.send(datagramPacket);

      } catch (Exception e) {
         Log.error("Exception while sending UDP hello message", e);
      }

   }

   public void setListener(RaceSession raceController) {
      listener = raceController;
   }

   public void startReceiving() {
      if (!running) {
         running = true;
         // Thread.start may be called only once. The running flag prevents a second call while the
         // loop runs.
         start();
      }
   }

   @Override
   public void run() {
      while (running) {
         receivePacket();
      }
   }
}

/*
 * A WebSocket client that carries serialized OnlineMessage objects as binary frames. Incoming
 * binary frames are deserialized and passed to each registered handler in registration order,
 * while text frames are only logged. sendMessage sends at once while the connection is open.
 * Otherwise it offers the message to each handler's filterMessage and reconnects if the socket is
 * closed.
 */
package app.online;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.others.TimedTask;

public class OnlineClient extends org.java_websocket.client.WebSocketClient {

   /**
    * Changed by addHandler, removeHandler and resetConnection, and walked by onMessage and
    * sendMessage. Registration order is delivery order.
    */
   private ArrayList<OnlineMessageHandler> handlers = new ArrayList<>();

   /** Host of the online servers: the system property "online.host" if set, else the given (the code's own) host. */
   public static String host(String ownHost) {
      return System.getProperty("online.host", ownHost);
   }

   public OnlineClient(String url) {
      super(URI.create(url));
      new TimedTask(0L);
   }

   private boolean sendTcp(OnlineMessage onlineMessage) {

      byte[] rawData;

      try {
         // If serialization fails, this returns false before anything is sent. sendMessage
         // discards the result.
         rawData = onlineMessage.serialize();
      } catch (IOException e) {
         Log.error("IO Exception while sending tcp onlineMessage", e);
         return false;
      }

      Log.info("Sending tcp onlineMessage: " + onlineMessage.getOnlineMessageType());

      try {
         send(rawData);
      } catch (WebsocketNotConnectedException e) {
         Log.error("WebSocket not connected exception while sending tcp onlineMessage", e);
         return false;
      }

      return true;
   }

   @Override
   public void onClose(int i, String s, boolean b) {
      Log.info("closed with exit code " + i + " additional info: " + s);
   }

   @Override
   public void onError(Exception e) {
      Log.error("an error occurred:", e);
   }

   @Override
   public void onMessage(String text) {
      Log.info("received String message: " + text);
   }

   @Override
   public void onMessage(ByteBuffer bytes) {

      try {
         OnlineMessage message = OnlineMessage.deserialize(bytes.array());
         Log.info("Received onlineMessage " + message.getOnlineMessageType());

         // Return values are ignored. An exception from one handler jumps to the catch below, so
         // handlers after it miss that message.
         for (OnlineMessageHandler handler : handlers) {
            handler.handleMessage(message);
         }
      } catch (Exception e) {
         Log.error("Exception while deserializing message", e);
      }

   }

   @Override
   public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
      Log.info("WebSocket connection opened");
   }

   public void addHandler(OnlineMessageHandler clientHandler) {
      handlers.add(clientHandler);
   }

   public void resetConnection() {
      // Handlers are cleared before closing, so no handler sees any message after this call.
      handlers.clear();

      if (isOpen()) {
         // 1000 is the WebSocket normal-closure status code.
         close(1000);
      }

   }

   public void removeHandler(OnlineMessageHandler clientHandler) {
      handlers.remove(clientHandler);
   }

   public void sendMessage(OnlineMessage onlineMessage) {

      if (isOpen()) {
         sendTcp(onlineMessage);
      } else {

         // Not connected: let the handlers see the unsent message, then try to reconnect.
         for (OnlineMessageHandler handler : handlers) {
            handler.filterMessage(onlineMessage);
         }

         // A client that was never connected is neither open nor closed. In that case the message
         // is only offered to the handlers and no connection is attempted.
         if (isClosed()) {
            reconnect();
         }
      }

   }
}

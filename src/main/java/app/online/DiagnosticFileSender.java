/*
 * Uploads one file to a server over a WebSocket in chunks of at most 10240 bytes. The constructor
 * reads the whole file and sets up the client and a handler. startUpload stores the credentials
 * and connects, and onOpen then announces the file name and length. The server replies with a
 * token, and each later reply gives the next byte index, which either triggers the next packet or
 * ends the upload.
 */
package app.online;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.messages.SendDiagnosticFileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SendDiagnosticFileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.SendFilePacketRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SendFilePacketResponse;

public class DiagnosticFileSender {
   private String userLogin;
   private String userPassword;

   private String fileName;
   private byte[] fileBytes;
   private SendProgressListener listener;
   private OnlineClient client;

   public DiagnosticFileSender(File file, SendProgressListener sendProgressListener) {
      this.fileName = file.getName();
      // The whole file is read here, so its length is fixed for the upload and read failures occur
      // in the constructor, not in startUpload.
      this.fileBytes = new FileHandle(file.getAbsolutePath()).readBytes();
      this.listener = sendProgressListener;

      // The online.host system property can replace the host. onOpen reads userLogin and
      // userPassword, so startUpload must set them before connect.
      client = new OnlineClient("ws://" + OnlineClient.host("203.0.113.10") + ":40013") {
         @Override
         public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
            super.onOpen(handshakedata);

            SendDiagnosticFileRequest sendDiagnosticFileRequest = new SendDiagnosticFileRequest(
                    userLogin,
                    userPassword,
                    fileName,
                    fileBytes.length
            );
            this.sendMessage(sendDiagnosticFileRequest);
         }
      };

      // OnlineClient.onMessage calls this handler and ignores both return values. token is kept
      // here so the packet responses can reuse it.
      client.addHandler(new OnlineMessageHandler() {
         private String token;

         @Override
         public boolean filterMessage(OnlineMessage onlineMessage) {
            return false;
         }

         @Override
         public boolean handleMessage(OnlineMessage onlineMessage) {
            switch (onlineMessage.getOnlineMessageType()) {
               case SEND_DIAGNOSTIC_FILE_RESPONSE:
                  SendDiagnosticFileResponse sendDiagnosticFileResponse = (SendDiagnosticFileResponse) onlineMessage;
                  this.token = sendDiagnosticFileResponse.getToken();

                  sendPacket(token, 0);
                  break;
               case SEND_FILE_PACKET_RESPONSE:
                  SendFilePacketResponse sendFilePacketResponse = (SendFilePacketResponse) onlineMessage;

                  // The upload ends only when the server's next index equals the file length
                  // exactly. Any other index sends the packet starting at it.
                  if (sendFilePacketResponse.getNextByteToSendIndex() == fileBytes.length) {
                     listener.onComplete(fileName);
                     client.close(1000);
                     this.token = "";
                  } else {
                     listener.onProgress(sendFilePacketResponse.getNextByteToSendIndex(), fileBytes.length);
                     sendPacket(token, sendFilePacketResponse.getNextByteToSendIndex());
                  }
                  break;
            }

            return false;
         }
      });
   }

   /**
    * maxIndex is a byte count, not an end index. For a 25000-byte file, startIndex 20480 gives
    * 20480 + 10240 > 25000, so 4520 bytes (20480 to 24999) are sent. An empty file gives a
    * zero-byte packet.
    */
   private void sendPacket(String token, int startIndex) {
      final int PACKET_SIZE = 10240;
      int maxIndex;
      if (startIndex + PACKET_SIZE > fileBytes.length)
         maxIndex = fileBytes.length - startIndex;
      else
         maxIndex = PACKET_SIZE;

      byte[] bytesToSend = Arrays.copyOfRange(fileBytes, startIndex, startIndex + maxIndex);
      SendFilePacketRequest sendFilePacketRequest = new SendFilePacketRequest(token, startIndex, bytesToSend);

      client.sendMessage(sendFilePacketRequest);
   }

   public void connect() {
      if (!client.isClosed() && !client.isClosing())
         client.close();
   }

   public boolean isDisconnected() {
      return !client.isOpen();
   }

   /**
    * Does nothing while the client is open. A client that is still connecting is not open, so it
    * also counts as disconnected here.
    */
   public void startUpload(String userLogin, String userPassword) {
      if (isDisconnected()) {
         this.userLogin = userLogin;
         this.userPassword = userPassword;
         client.connect();
      }
   }
}

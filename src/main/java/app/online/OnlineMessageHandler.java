/*
 * handleMessage receives incoming messages, and filterMessage receives outgoing ones that could
 * not be sent because the client was not open.
 */
package app.online;

import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;

public interface OnlineMessageHandler {
   boolean filterMessage(OnlineMessage onlineMessage);

   boolean handleMessage(OnlineMessage onlineMessage);
}

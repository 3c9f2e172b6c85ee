/*
 * The callbacks through which online results reach their user: reset, distribution stores,
 * rankings, login and session end, user search, notices, password and profile changes, friend
 * status, file listings, action results, idle, progress, loaded race rules and joining players.
 * NoOpOnlineListener implements each of them with an empty body.
 */
package app.online;

import java.util.List;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;

public interface OnlineListener {

   void onReset();

   /**
    * NoOpOnlineListener names these parameters differently. Only their types and order must match.
    */
   void onDistributionStores(int[] ids,
                             String[] types,
                             int[] codes,
                             String[] names,
                             DistributionStore[] stores);

   void onDisconnected();

   void onRankingUpdated(OnlineRankingType type,
                         int favId,
                         List<OnlineRankingRow> list1,
                         List<OnlineRankingRow> list2);

   void onLoginResult(boolean state, String otp);

   void onSessionEnded();

   void onUsersFound(int[] ids,
                     String[] nicknames);

   void onNotice(String message);

   void onPasswordChanged(boolean result, String messageText);

   void onProfileUpdated(String text1, String text2, String text3);

   void onFriendStatus(int id, String name, boolean isGone);

   void onFileListing(String[] paths, String[] names, long[] sizes);

   void onActionResult(boolean success, String message);

   void onIdle();

   void onProgressChanged(int num, int den);

   void onDataLoaded(RaceRules race_rules);

   void onPlayerJoined(int myId,
                       String message,
                       String nickname);
}

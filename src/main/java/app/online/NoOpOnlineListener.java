/*
 * Gives every OnlineListener callback an empty body, so an instance can stand wherever a listener
 * is required and drops all events. A subclass then only needs to override the callbacks it uses.
 * None of the methods keep any state.
 */
package app.online;

import java.util.List;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;

public class NoOpOnlineListener implements OnlineListener {
   @Override
   public void onReset() {
   }

   /**
    * These parameter names differ from OnlineListener's. Java matches overrides by parameter types
    * alone, so the names do not matter to callers.
    */
   @Override
   public void onDistributionStores(int[] pids,
                                    String[] ptypes,
                                    int[] codes,
                                    String[] noms,
                                    DistributionStore[] caps) {

   }

   @Override
   public void onDisconnected() {

   }

   @Override
   public void onRankingUpdated(OnlineRankingType type,
                                int i,
                                List<OnlineRankingRow> lst,
                                List<OnlineRankingRow> lst2) {

   }

   /**
    * Neither argument is read, so the login state and the string passed with it are discarded.
    */
   @Override
   public void onLoginResult(boolean state, String otp) {

   }

   @Override
   public void onSessionEnded() {

   }

   @Override
   public void onUsersFound(int[] ids,
                            String[] names) {

   }

   @Override
   public void onNotice(String message) {

   }

   @Override
   public void onPasswordChanged(boolean state, String reason) {

   }

   @Override
   public void onProfileUpdated(String name, String f2, String f3) {

   }

   @Override
   public void onFriendStatus(int id, String status, boolean isOnline) {
   }

   @Override
   public void onFileListing(String[] paths,
                             String[] names,
                             long[] sizes) {
   }

   @Override
   public void onActionResult(boolean result, String param) {
   }

   @Override
   public void onIdle() {
   }

   @Override
   public void onProgressChanged(int current, int bounds) {
   }

   @Override
   public void onDataLoaded(RaceRules race_rules) {
   }

   @Override
   public void onPlayerJoined(int playerId,
                              String txt1,
                              String txt2) {
   }
}

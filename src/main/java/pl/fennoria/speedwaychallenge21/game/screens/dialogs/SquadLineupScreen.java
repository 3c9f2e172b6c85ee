/*
 * Subclass of the lineup editor for one team in a SubstitutionMeeting. The constructor passes that
 * team, its current lineup and the meeting's environment to the base class. On save, onUpdate
 * accepts the lineup only if it validates and none of its riders is selected in another team's
 * lineup; it then stores the lineup and returns to the menu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import app.league.season.LeagueSession;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

// Экран управления составом команды
public class SquadLineupScreen extends LineupEditScreen {

  private int round;
  private SubstitutionMeeting league;
  
  public SquadLineupScreen(LeagueSession c, SubstitutionMeeting lg, int rr) {
    // The same index rr selects the team here and is kept for slot numbering.
    super(c, lg.getRules(), lg.getTeamAt(rr), lg.getLineup(lg.getTeamAt(rr)), lg.getEnvironment());
    league = lg;
    round= rr;
  }
  
  @Override
  protected int getSlotNumber(int lineupIndex) {
    // Passes the stored index plus one as the first argument to getRiderSlot.
    return lineupRules.getRiderSlot(round+1, lineupIndex);
  }
  
  
  @Override 
  public void onUpdate() {
    SquadBuilder lineup = buildLineupModel();
    // The lineup is only stored after it validates and no rider clashes with another team.
    if (lineup.validateSquad(host.getYear()) == MatchSquadPreparedResult.OK) {
      // гонщик не может стоять в составе другой команды
      for (Team tt: league.getTeams()) {
        if (tt != team) {
          SquadBuilder llx = league.getLineup(tt);
          for (Rider rx: lineup.getSlots()) {
            if (rx != null)
              if (llx.isSelected(rx)) {
                showPopup(widgets.createDialogWithText(rx.getFullName() + " " 
                    + translate("isInLineupOf") + " " + translator.translate(tt.getCity())));
                // The first clash shows a popup naming the rider and the other team's city, then
                // stops without saving.
                return;
              }
          }
        }
      }
      league.setLineup(team, lineup);
      returnToMenu();
    } else 
      showPopup(widgets.createDialogWithText(translate("WrongLineup")));
  }
}

/*
 * Builds localized inbox messages for a team career and posts each through host.addExam with a
 * translated sender, the text and a game date. Each notify method builds its text from translator
 * keys plus rider names, injury details or transfer-window data. The pending-contract methods put
 * several riders on separate lines, and refusals are grouped by the status paired with each rider.
 * reportIfFinished keeps the base tournament handling and adds a results report for championships
 * that concern the team's own country.
 */
package app.career.finance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DateRange;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ExamList;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.TournamentReportBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public class CareerMessages extends TournamentReportBase {
 /**
  * Team whose country decides which finished tournaments also get a results report.
  */
 private Team teamInfo;

 public CareerMessages(ExamList examList, Translator translator, Team model) {
  super(examList, translator);
  this.teamInfo = model;
 }

 /**
  * Pairs entries with statuses by position, so statuses needs at least as many elements as entries
  * or get throws IndexOutOfBoundsException. A repeated status keeps its first list, so riders
  * sharing a status end up together: entries [A, B, C] with statuses [X, Y, X] give X→[A, C] and
  * Y→[B].
  */
 private HashMap<PendingContractStatus, ArrayList<StandingEntry>> groupByStatus(ArrayList<StandingEntry> entries, ArrayList<PendingContractStatus> statuses) {
  HashMap<PendingContractStatus, ArrayList<StandingEntry>> map = new HashMap<>();
  for (PendingContractStatus status : statuses) {
   if (!map.containsKey(status)) map.put(status, new ArrayList<>());
  }
  int index = 0;
  for (StandingEntry entry : entries) {
   map.get(statuses.get(index)).add(entry);
   ++index;
  }
  return map;
 }

 @Override
 public void reportIfFinished(GameDate today, TournamentSeries2 match) {
  super.reportIfFinished(today, match);
  // True for a country championship held for the team's own country, or for a helmet championship
  // when the team's country is Poland; any other series gives false.
  boolean flag = match instanceof CountryChampionship
          ? ((CountryChampionship) match).getCountry() == teamInfo.getCountry()
          : match instanceof HelmetChampionship && teamInfo.getCountry() == Country.Poland;
  if (flag) reportTournamentResults(today, match);
 }

 public void notifyPendingContractsAccepted(ArrayList<StandingEntry> list, GameDate today) {
  String message;
  // Two or more riders get a header line and one dash-prefixed line per name; trim drops the final
  // newline.
  if (list.size() > 1) {
   message = texts.translate("PlayersAcceptedPendingContracts") + "\n";
   for (StandingEntry entry : list) message += "- " + entry.getResult().getFullName() + "\n";
   message = message.trim();
  } else message = list.size() == 1 ? list.get(0).getResult().getFullName() + " " + texts.translate("acceptedPendingContract") : "";
  host.addExam(texts.translate("Manager"), message, today);
 }

 public void notifyTeamDebtAlert(GameDate date) {
  host.addExam(texts.translate("LeagueBoard"), texts.translate("AlertTeamDebtMessage"), date);
 }

 public void notifyLicenseExamPassed(GameDate date, Rider rider) {
  String text = rider.getFullName() + " " + texts.translate("Message_LicenseExamPassedByPlayer");
  host.addExam(texts.translate("Board"), text, date);
 }

 public void notifyInjury(GameDate date, Rider rider, Injury injury, int cost) {
  int weeks = injury.getWeeks();
  String headline = rider.getFullName() + " " + texts.translate("Message_TeamInjury2") + " " + texts.translate(injury.getType().name());
  headline = headline + ". " + texts.translate("Message_TeamInjury3");
  // Weeks pick the wording: 0 gives short, 1 gives a single week, 2 to 19 give a few weeks, and 20
  // or more give many weeks.
  if (weeks == 0) headline = headline + " " + texts.translate("Message_TeamInjuryShort");
  else if (weeks == 1) headline = headline + " " + texts.translate("Message_TeamInjuryWeek");
   else if (weeks < 20) headline = headline + " " + texts.translate("Message_TeamInjuryFewWeeks");
   else headline = headline + " " + texts.translate("Message_TeamInjuryManyWeeks");
  headline = headline + " " + texts.translate("Message_TeamInjuryRecoveryTime") + " " + injury.getEnd().toString() + ". ";
  // The cost sentence is added only for a positive cost, so 0 ends the message after the recovery
  // date.
  if (cost > 0)
   headline += texts.translate("Message_InjuryInfrastructure") + " " + cost + " " + texts.translate("Message_InjuryInfrastructureDays");
  host.addExam(texts.translate("Hospital"), headline, date);
 }

 public void notifyPendingContractsRefused(ArrayList<StandingEntry> list, GameDate date, ArrayList<PendingContractStatus> status) {
  String message;
  // A single refusal reads only status.get(0), so the status list must not be empty here.
  if (list.size() == 1) {
   message = list.get(0).getResult().getFullName() + " " + texts.translate("refusedPendingContract") + " " + texts.translate(status.get(0).name());
  } else if (list.size() > 1) {
   message = texts.translate("PlayersRefusedPendingContracts") + "\n\n";
   // Groups follow the HashMap's iteration order, not the list order; each gets a header keyed by
   // Multiple plus the status name, its names, then a blank line, and the final trim strips
   // trailing whitespace.
   for (Map.Entry<PendingContractStatus, ArrayList<StandingEntry>> entry : groupByStatus(list, status).entrySet()) {
    message = message + texts.translate("Multiple" + entry.getKey().name()) + "\n";
    for (StandingEntry entry2 : entry.getValue()) message += "- " + entry2.getResult().getFullName() + "\n";
    message += "\n";
   }
   message = message.trim();
  } else message = "";
  host.addExam(texts.translate("Manager"), message, date);
 }

 public void notifyTeamDebt(GameDate date) {
  host.addExam(texts.translate("LeagueBoard"), texts.translate("TeamDebtMessage"), date);
 }

 public void notifyPlayerRetirement(GameDate date, Rider rider) {
  String text = rider.getFullName() + " " + texts.translate("TeamCareerPlayerRetireMessage");
  host.addExam(texts.translate("Manager"), text, date);
 }

 public void notifyTransferWindow(DateRange window, GameDate date, boolean hasTeam, boolean hasExtend) {
  // The window closes on the Sunday of its week, taken in the year of the date passed in.
  GameDate endDate = new GameDate(date.getYear(), window.getWeek(), WeekDay.Sunday);
  String body = texts.translate("TransferWindowTime") + " " + endDate.toString() + ".";
  if (hasTeam) body = body + " " + texts.translate("TransferWindowSignInOtherTeamPlayersContract");
  if (hasExtend) body = body + " " + texts.translate("TransferWindowExtendContract");
  host.addExam(texts.translate("LeagueBoard"), body, date);
 }

 public void notifyWelcome(GameDate date) {
  host.addExam(texts.translate("Manager"), texts.translate("Message_Hello"), date);
 }
}

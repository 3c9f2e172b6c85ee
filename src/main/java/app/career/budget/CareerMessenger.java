/*
 * Each public method builds a message from Translator keys, the career rider's results or state,
 * and event data. It then posts the message through the inherited host with a sender label and a
 * GameDate. The two overrides hook into the base class's tournament reporting: one reacts at each
 * round end, and the other adds extra results when a series finishes. notifyRiderState remembers
 * the last Session that produced a defect or not-ready notice, so each notice goes out once per
 * session.
 */
package app.career.budget;

import renlenex.rider.gear.Racer;
import app.league.LeagueTeam;
import app.match.squad.CountryChampionshipRound;
import app.match.squad.HelmetChampionshipRound;
import app.match.squad.TournamentRound;
import app.match.squad.TournamentRound2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DescribedItem;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ExamList;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.TournamentReportBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

/**
 * Turns career events into inbox messages through host.addExam, each with a translated sender
 * such as Manager, Hospital, Board, Press or Mechanic.
 */
public class CareerMessenger extends TournamentReportBase {

    /**
     * The rider whose places, country and state decide what is reported.
     */
    private final Racer career;
    /**
     * Session of the last bike-defect notice; a repeat defect in the same session is not reported
     * again.
     */
    private Session lastDefectRider;
    /**
     * Session of the last not-ready notice, used the same way for 2-minute exclusions.
     */
    private Session lastNotReadyRider;

    /**
     * texts and host come from the base class; career is kept for the round and rider checks.
     */
    public CareerMessenger(ExamList parent, Translator texts, Racer career) {
        super(parent, texts);
        this.career = career;
    }

    @Override
    public void reportRoundEnd(GameDate date, TournamentRound2 round) {
        // Only TournamentRound rounds that the career rider took part in produce a message.
        if (round instanceof TournamentRound) {
            TournamentRound tround = (TournamentRound) round;
            if (round.containsRider(career)) {
                int place = round.getRank(career);
                String text = "";
                // Places 1 to 8 advance; place 9 in a Semifinal builds the not-qualified text
                // instead.
                boolean qualifies = place <= 8;
                // Round types not listed here leave text empty, and that empty message is still
                // posted at the end.
                switch (tround.getRoundType()) {
                    case Quarterfinal:
                    case PreQuarterfinal:
                    case Semifinal:
                        if (qualifies) {
                            text += "" + texts.translate("Message_CountryCompetitionQualify");
                        } else {
                            text += texts.translate("Message_CountryCompetitionInCompetition") + " ";
                            text += round.getRanking2().getName(texts) + " ";
                            // The first character is lowercased because the phrase follows the
                            // competition name inside a sentence.
                            String place_text = "" + texts.translate("Message_CountryCompetitionFinishPlace");
                            char[] arr = place_text.toCharArray();
                            arr[0] = Character.toLowerCase(arr[0]);
                            place_text = new String(arr);
                            text += place_text + " " + place + ". ";
                            text += texts.translate("Message_CountryCompetitionNotQualify") + " ";
                        }
                        // Both branches then name the round type and the competition; the place is
                        // appended after that only for qualifiers.
                        text += " " + texts.translate(tround.getRoundType().name()) + " - " + round.getRanking2().getName(texts) + ". ";
                        if (qualifies) {
                            text += texts.translate("Message_CountryCompetitionFinishPlace") + " " + place + ".";
                        }
                        break;
                    // A Final always reports the place. A prize line is added for first place in a
                    // helmet championship round or for places 1 to 3 in a country championship
                    // round.
                    case Final:
                        text += texts.translate("Message_CountryCompetitionFinishPlace") + " " + place + " - " + round.getRanking2().getName(texts) + ".";
                        if (tround instanceof HelmetChampionshipRound && place == 1) {
                            text += " " + texts.translate("Message_HelmetChampionshipWinPrize");
                        } else if (tround instanceof CountryChampionshipRound && place <= 3) {
                            text += " " + texts.translate("Message_CountryChampionshipWinPrize");
                        }
                        break;
                }
                host.addExam(texts.translate("Manager"), text, date);
            }
        }
    }

    @Override
    public void reportIfFinished(GameDate date, TournamentSeries2 series) {
        // The base report always runs first; the extra tournament results follow only for the
        // series chosen below.
        super.reportIfFinished(date, series);
        boolean reportRound = false;
        if (series instanceof CountryChampionship) {
            // A country championship counts only when its country matches the rider's; a helmet
            // championship counts only for riders from Poland.
            reportRound = ((CountryChampionship) series).getCountry() == career.getCountry();
        } else if (series instanceof HelmetChampionship) {
            reportRound = career.getCountry() == Country.Poland;
        }
        if (reportRound) {
            reportTournamentResults(date, series);
        }
    }

    public void sendClubOffers(GameDate date, ArrayList<StandingEntry> results) {
        // Several results become one list message, a single result is treated as an accepted
        // contract, and an empty list sends nothing.
        if (results.size() > 1) {
            String text = texts.translate("Message_NextClubs") + "\r\n";
            for (StandingEntry item : results) {
                Team team = item.getRider();
                String teamName = item.getRider().getShortName();
                // League teams also show their league's country and the name of their round for
                // the current year.
                if (team instanceof LeagueTeam) {
                    LeagueTeam lteam = (LeagueTeam) team;
                    teamName += " (" + texts.translate(lteam.getLeague().getCountry().name()) + ", " + lteam.getRound(date.getYear()).getName() + ")";
                }
                text += "- " + teamName + "\r\n";
            }
            text += texts.translate("Message_GoodLuck") + ".";
            host.addExam(texts.translate("Manager"), text, date);
        } else if (results.size() == 1) {
            host.addExam(texts.translate("Manager"), texts.translate("Message_ContractAccept") + " " + results.get(0).getRider().getShortName() + ".", date);
        }
    }

    public void sendInjuryReport(GameDate date, Injury injury) {
        // Holds the injury length in weeks.
        int days = injury.getWeeks();
        String text = texts.translate("Message_Injury2") + " " + texts.translate(injury.getType().name());
        text += ". " + texts.translate("Message_Injury3");
        // 0 weeks reads as short, 1 as a week, 2 to 19 as a few weeks, and 20 or more as many
        // weeks; for example, 6 weeks picks the few-weeks text.
        if (days == 0) {
            text += " " + texts.translate("Message_InjuryShort");
        } else if (days == 1) {
            text += " " + texts.translate("Message_InjuryWeek");
        } else if (days < 20) {
            text += " " + texts.translate("Message_InjuryFewWeeks");
        } else {
            text += " " + texts.translate("Message_InjuryManyWeeks");
        }
        text += " " + texts.translate("Message_InjuryRecoveryTime") + " " + injury.getEnd().toString() + ".";
        host.addExam(texts.translate("Hospital"), text, date);
    }

    public void sendLicenseFail(GameDate date) {
        host.addExam(texts.translate("Manager"), texts.translate("Message_LicenseFail"), date);
    }

    public void sendLicensePass(GameDate date, StandingEntry item) {
        host.addExam(texts.translate("Manager"), texts.translate("Message_LicensePass") + " " + item.getRider().getCity() + ".", date);
    }

    public void sendPlayerRelease(GameDate date, Team prev) {
        host.addExam(texts.translate("Board"), texts.translate("Message_PlayerRelease1") + " " + prev.getShortName() + " " + texts.translate("Message_PlayerRelease2"), date);
    }

    public void sendTransportExceeded(GameDate date) {
        host.addExam(texts.translate("Manager"), texts.translate("TransportUseExceededMessage"), date);
    }

    public void sendLicenseExamDay(GameDate date, Difficulty level) {
        String text = texts.translate("Message_LicenseExamDay") + " ";
        // Only Easy, Normal and Hard add a description; any other level leaves just the opening
        // text and its trailing space.
        switch (level) {
            case Easy:
                text += texts.translate("Message_LicenseEasy");
                break;
            case Normal:
                text += texts.translate("Message_LicenseNormal");
                break;
            case Hard:
                text += texts.translate("Message_LicenseHard");
                break;
        }
        host.addExam(texts.translate("Manager"), text, date);
    }

    public void sendPenaltyFee(GameDate date) {
        host.addExam(texts.translate("Board"), texts.translate("Message_PenaltyFee"), date);
    }

    /**
     * Sends up to two messages per call: a press note for a marked race result, then a staff note
     * if champ was excluded in this heat.
     */
    public void notifyRiderState(Heat racer, Racer champ, float boost) {
        String text = "";
        // Only boosts of exactly 0.015f or -0.015f count; any other value sends no press message.
        if (boost == 0.015f) {
            text = texts.translate("Message_SuperbRace") + " " + racer.getHeatNumber() + " " + texts.translate("Message_InCompetition");
        } else if (boost == -0.015f) {
            text = texts.translate("Message_FatalRace") + " " + racer.getHeatNumber() + " " + texts.translate("Message_InCompetition");
        }
        if (text.length() > 0) {
            // Press notes are dated with the referee's environment rather than a passed-in date.
            host.addExam(texts.translate("Press"), text, racer.getReferee().getEnvironment());
        }
        Session heatRider = racer.getReferee();
        RaceRider entry = racer.findRiderByEntry(champ);
        // Exclusion checks run whether or not a press note was sent; the lookup expects champ to
        // ride in this heat.
        if (entry.getState() == RiderState.ExcludedForDefect) {
            // A defect is reported only when the bike is not dry and the session differs from the
            // last reported one; that session is then remembered.
            if (!champ.getBike().isDry() && heatRider != lastDefectRider) {
                host.addExam(texts.translate("Mechanic"), texts.translate("Message_BikeDefect"), racer.getReferee().getEnvironment());
                lastDefectRider = heatRider;
            }
        } else if (entry.getState() == RiderState.ExcludedFor2Minutes) {
            // A not-ready notice is skipped for player-controlled riders and sent again only in a
            // new session.
            if (!champ.isPlayerControlled() && heatRider != lastNotReadyRider) {
                host.addExam(texts.translate("Manager"), texts.translate("Message_RiderNotReady"), racer.getReferee().getEnvironment());
                lastNotReadyRider = heatRider;
            }
        }
    }

    public void sendRetireMessage(GameDate date) {
        host.addExam(texts.translate("Manager"), texts.translate("CareerPlayerRetireMessage"), date);
    }

    public void sendYearSummary(GameDate date, ArrayList<DescribedItem> items) {
        String text = texts.translate("Message_SummarizeYear") + "\r\n\r\n";
        // Each item shows its order number and description on its own line; with no items, the
        // failure text replaces the list.
        if (items.size() > 0) {
            for (DescribedItem item : items) {
                text += item.getOrder() + ". " + texts.translate("place") + " - " + item.describe(texts) + "\r\n";
            }
            text += "\r\n" + texts.translate("Message_SuccessfulYear");
        } else {
            text += texts.translate("Message_FailureYear");
        }
        host.addExam(texts.translate("Manager"), text, date);
    }

    public void sendHello(GameDate date) {
        host.addExam(texts.translate("Manager"), texts.translate("Message_Hello"), date);
    }
}

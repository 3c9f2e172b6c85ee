/*
 * Chooses which screen comes next in a race or competition by testing the Session held in a
 * RaceRules or RaceSession against known competition types with instanceof. Four public entry
 * points cover the phases of a competition: the start lobby, the screen before the next heat, the
 * screen for a finished or stopped race, and the end-of-competition results. createNextStartScreen
 * hands off to the other two through createFallbackScreen when no special screen is due. In every
 * method the first matching branch wins, so the order of the checks decides the screen for an
 * object of more than one type, and an unmatched type is logged and yields null.
 */
package pl.fennoria.speedwaychallenge21.game.screens.factory;

import com.badlogic.gdx.Screen;

import app.profile.ScreenManager;
import app.competition.IndividualCompetition;
import app.logging.Log;
import app.league.season.LeagueSession;
import app.league.season.TutorialSession;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.WorldChampionshipRound;
import app.challenge.TutorialRace;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen3;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RiderNominationScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.SelectGatesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.DuelHud;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.OnlineRaceHud;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.RaceScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.RankingHud;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.RiderCandidatesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.LobbyBaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.RiderPickScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.StartCompetitionScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.TutorialScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.OnlineWaitingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.AbstractResultScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.PhotoRaceResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.LicenseExamResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.FourTeamsMatchResultScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.RaceResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.EndTutorialScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.MatchResultScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;

public class ScreenFactory {
	/**
	 * Builds the results screen for a finished competition. LicenseExam is tested first, then
	 * SubstitutionMeeting, IndividualCompetition and RaceRanking, and each cast follows its own
	 * instanceof check. Callers get null when no branch matches, so they must handle a null
	 * screen.
	 */
	public static AbstractResultScreen
	createEndCompetitionScreen(LeagueSession session, Session competition) {
		if (competition instanceof LicenseExam) {
			return new LicenseExamResultsScreen(session, (LicenseExam)competition);
		} else if (competition instanceof SubstitutionMeeting) {
			SubstitutionMeeting meeting = (SubstitutionMeeting) competition;

			// Exactly two teams give the two-team match view; any other count, such as 3 or 4,
			// falls to the four-team results screen.
			if (meeting.getTeamCount() == 2) {
				return new MatchResultScreen(session, meeting);
			} else {
				return new FourTeamsMatchResultScreen(session, meeting);
			}
		} else if (competition instanceof IndividualCompetition) {
			return new PhotoRaceResultsScreen(session, (IndividualCompetition)competition);
		} else if (competition instanceof RaceRanking) {
			return new RaceResultsScreen(session, (RaceRanking)competition);
		} else {
			// Only a warning is logged here; the method still reaches the null return below.
			String warning = "End competition screen does not exists for competition: " + competition.toString();
			Log.warn(warning);
		}

		return null;
	}

	/**
	 * Picks the screen for the race held by raceSession, reading its competition through
	 * getRules().getRace(). The tutorial and fallback paths of createNextStartScreen come here,
	 * and a TutorialRace gets the end-of-tutorial screen rather than a HUD.
	 */
	public static BaseScreen createRaceScreen(LeagueSession session, RaceSession raceSession) {
		final Session competition = raceSession.getRules().getRace();

		if (competition instanceof SubstitutionMeeting) {
			SubstitutionMeeting meeting = (SubstitutionMeeting) competition;

			// Same two-team split as the results screen: two teams get the duel HUD, any other
			// count the ranking HUD.
			if (meeting.getTeamCount() == 2) {
				return new DuelHud(session, raceSession);
			} else {
				return new RankingHud(session, raceSession);
			}
		} else if (competition instanceof IndividualCompetition) {
			return new OnlineRaceHud(session, raceSession);
		} else if (competition instanceof TutorialRace) {
			TutorialRace challenge = (TutorialRace) competition;
			// Whenever the race is a TutorialRace the session must be a TutorialSession; otherwise
			// this cast throws ClassCastException.
			return new EndTutorialScreen((TutorialSession) session, raceSession, challenge);
		} else if (competition instanceof RaceRanking) {
			return new RaceScreen(session, raceSession);
		}

		String warning = "End race screen does not exists for competition: " + competition.toString();
		Log.warn(warning);

		return null;
	}

	/**
	 * Decides what follows a heat. Special screens are returned only in narrow cases: gate
	 * selection for a knockout world championship round, rider nomination before the final heat of
	 * a substitution meeting, or a restarted tutorial race. Other cases go to
	 * createFallbackScreen, to the online waiting screen, or straight to the end results.
	 * WorldChampionshipRound is tested before SubstitutionMeeting, so an object matching both
	 * would take the gate selection path.
	 */
	public static Screen createNextStartScreen(ScreenManager screenManager, LeagueSession session, RaceRules rules) {
		final Session competition = rules.getRace();

		if (competition instanceof WorldChampionshipRound) {
			WorldChampionshipRound match = (WorldChampionshipRound)competition;

			// A stopped race skips gate selection even in a knockout match and goes through the
			// fallback.
			if (!rules.isRaceStopped() && match.isKnockoutMatch()) {
				return new SelectGatesScreen(session, rules, match);
			} else {
				return createFallbackScreen(screenManager, session, rules);
			}
		} else if (competition instanceof SubstitutionMeeting) {
			SubstitutionMeeting meeting = (SubstitutionMeeting) competition;
			// The nomination screen needs a non-null first entry, so with no entry the fallback
			// path is taken even at the final heat.
			if (meeting.isAtFinalHeat() && !rules.isRaceStopped() && rules.findFirstEntry() != null) {
				return new RiderNominationScreen(session, rules, meeting, rules.findFirstEntry());
			}

			return createFallbackScreen(screenManager, session, rules);
		} else if (competition instanceof IndividualCompetition) {
			RaceSession raceSession = rules.getSession();

			// With a live race session the player waits for the online race; without one the
			// competition is over and its results screen is built directly.
			if (raceSession != null) {
				return new OnlineWaitingScreen(session, raceSession);
			}

			return createEndCompetitionScreen(session, competition);
		} else if (competition instanceof TutorialRace) {
			RaceSession raceSession = rules.getSession();
			if (raceSession != null) {
				// A stopped tutorial race ends through createRaceScreen, which maps a TutorialRace
				// to the end-of-tutorial screen.
				if (raceSession.getRaceState() == RaceState.Stopped) {
					return createRaceScreen(session, raceSession);
				} else {
					// The first rider of the tutorial is placed first before the race restarts
					raceSession.setPlacement(competition.getRiders()[0], 1);
					// getRiders() must not be empty, since index 0 is read for the placement set
					// before the reset.
					raceSession.reset();

					RaceScreen3 raceScreen = new RaceScreen3(session, raceSession);
					raceScreen.createViews();
					return raceScreen;
				}
			} else {
				return createFallbackScreen(screenManager, session, rules);
			}
		} else if (competition instanceof RaceRanking) {
			// A plain RaceRanking has no between-heat screen of its own and always goes through
			// the fallback.
			return createFallbackScreen(screenManager, session, rules);
		} else {
			String warning = "Next start race screen does not exists for competition: " + competition.toString();
			Log.warn(warning);
		}

		return null;
	}

	/**
	 * Builds the lobby shown before a competition starts, with the same type order as
	 * createEndCompetitionScreen plus TutorialRace tested before RaceRanking.
	 */
	public static StartCompetitionScreen
	createStartScreen(LeagueSession session, RaceRules rules) {
		final Session competition = rules.getRace();

		if (competition instanceof LicenseExam) {
			return new RiderCandidatesScreen(session, rules);
		} else if (competition instanceof SubstitutionMeeting) {
			return new RiderPickScreen(session, rules);
		} else if (competition instanceof IndividualCompetition) {
			// The online lobby gets null as its second argument; the rules are not passed to it.
			return new OnlineLobbyScreen(session, null);
		} else if (competition instanceof TutorialRace) {
		    // As in createRaceScreen, a TutorialRace requires the session to be a TutorialSession
		    // for this cast.
		    return new TutorialScreen((TutorialSession) session, rules);
		} else if (competition instanceof RaceRanking) {
			return new LobbyBaseScreen(session, rules);
		} else {
			String warning = "Start competition screen does not exists for competition: " + competition.toString();
			Log.warn(warning);
		}

		return null;
	}

	/**
	 * Shared default for createNextStartScreen. With a race session whose results are ready it
	 * returns the race screen for that session; with results not ready it asks the ScreenManager
	 * for a lap screen; with no race session the competition is treated as over and its results
	 * screen is returned, which is null for an unmatched type.
	 */
	private static Screen createFallbackScreen(ScreenManager screenManager, LeagueSession session, RaceRules rules) {
		RaceSession raceSession = rules.getSession();
		if (raceSession != null) {
			if (raceSession.getRace().isResultsReady()) {
				return createRaceScreen(session, raceSession);
			} else {
				return screenManager.createLapScreen(session, raceSession);
			}
		}

		return createEndCompetitionScreen(session, rules.getRace());
	}
}

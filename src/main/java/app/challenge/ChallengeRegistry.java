/*
 * Builds a fixed list of numbered team challenges, each tied to a venue, a pair of teams and
 * optionally named riders, and each judging a finished SubstitutionMeeting through its own
 * checkCondition. The constructor fills the list once. onEvent later takes a Session, looks up the
 * challenge whose number equals the session's lap count, tests it, and on success passes it to the
 * subclass through onChallengeTriggered. createGame has the chosen challenge build playable race
 * rules, supplying the standings base held since construction.
 */
package app.challenge;

import app.logging.Log;
import app.league.RiderPool;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.match.squad.StandingsBase;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import app.race.factory.RaceFactory;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;

public abstract class ChallengeRegistry {

	// ================================
	// VARIABLES
	// ================================

	private final StandingsBase context;
	private final RiderPool personFactory;
	private final TrackCatalog venueFactory;
	private final TeamDirectory teamFactory;
	/**
	 * Kept in insertion order; findChallenge returns the first entry with a given number, so a
	 * later entry reusing a number can never be found, which hasDuplicateIds can report.
	 */
	private final ArrayList<Challenge> challenges;

	// ================================
	// CONSTRUCTORS & DESTROYERS
	// ================================

	public ChallengeRegistry(StandingsBase context, RiderPool personFactory, TrackCatalog venueFactory, TeamDirectory teamFactory) {
		this.context = context;
		this.personFactory = personFactory;
		this.venueFactory = venueFactory;
		this.teamFactory = teamFactory;

		// The list must exist before createChallenges runs, since every entry is added straight
		// into it.
		this.challenges = new ArrayList<Challenge>();
		// An exception from any challenge, such as a TeamChallenge rejecting a rider who is on
		// neither team, is logged and swallowed, so construction still succeeds; entries added
		// before the throw stay in the list and every later one is skipped.
		try {
			this.createChallenges();
		}
		catch (Exception ex) {
			Log.error("Error while creating challenges", ex);
		}
	}

	// ================================
	// METHODS
	// ================================

	private void createChallenges() throws Exception {

		// #1
		this.challenges.add(
				new TeamChallenge(1, 1000, this.venueFactory.findByCity("Leszno"), new Team[] { this.teamFactory.findByShortName("Leszno"), this.teamFactory.findByShortName("Lublin") }, 1) {
					// Met only when the second team leads and the reserve riders of the team at
					// index 1 together scored at least 12; e.g. reserves on 7 and 5 give 12 and
					// pass, 7 and 4 give 11 and fail.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						if (session.isSecondTeamLeading()) {
							int firstTeamResCnt = 0;
							for (Rider player : session.getLineup(session.getTeamAt(1)).getReserveRiders()) {
								firstTeamResCnt += session.sumPoints(player);
							}
							if (firstTeamResCnt >= 12) {
								isConditionMet = true;
							}
						}

						return isConditionMet;
					}
				});

		// #2
		this.challenges.add(
				new TeamChallenge(2, 1000, this.venueFactory.findByCity("Gorzów Wlkp."), new Team[] { this.teamFactory.findByShortName("Gorzów Wlkp."), this.teamFactory.findByShortName("Częstochowa") }, 1) {
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						// Passes when the team at index 1 has at least 30 points counted up to the
						// heat returned by getHeat(10); later heats don't affect the result.
						return session.getScoreUpTo(session.getTeamAt(1), session.getHeat(10)) >= 30;
					}
				});

		// #3
		this.challenges.add(
				new TeamChallenge(3, 1000, this.venueFactory.findByCity("Wrocław"), new Team[] { this.teamFactory.findByShortName("Wrocław"), this.teamFactory.findByShortName("Leszno") }, 1
						, this.personFactory.getRiderByName("Piotr", "Waplicki")
						, this.personFactory.getRiderByName("Maciej", "Najowski")) {

					// Counts heats containing both named riders where the first rider's finish
					// place value is strictly greater than the second's; two such heats are
					// enough. The null checks skip heats missing either rider, and equal values
					// don't count.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider firstPlayer = this.getSegment(0);
						Rider secondPlayer = this.getSegment(1);

						int duelsWon = 0;
						for (Heat heat : session.getHeats()) {

							RaceRider firstPlayerRacer = heat.findRiderByEntry(firstPlayer);
							RaceRider secondPlayerRacer = heat.findRiderByEntry(secondPlayer);

							if (firstPlayerRacer != null && secondPlayerRacer != null && firstPlayerRacer.getFinishPlace() > secondPlayerRacer.getFinishPlace()) {
								duelsWon++;
							}
						}

						if (duelsWon >= 2) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #4
		this.challenges.add(
				new TeamChallenge(4, 1000, this.venueFactory.findByCity("Zielona Góra"), new Team[] { this.teamFactory.findByShortName("Zielona Góra"), this.teamFactory.findByShortName("Gorzów Wlkp.") }, 1
						, this.personFactory.getRiderByName("Martin", "Cavulik")) {
					// Met only when the second team leads and the integer (points + heats ridden)
					// / finishes equals exactly 3; e.g. 10 points, 5 heats and 5 finishes give 15
					// / 5 = 3 and pass, while 9 points give 14 / 5 = 2 and fail. Zero finishes
					// yields 0 instead of dividing.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						if (session.isSecondTeamLeading()) {

							int avgPlayerPunkt;
							Rider player = this.getSegment(0);

							int finishes = session.countFinishes(player);
							avgPlayerPunkt = finishes == 0 ? 0 : (session.sumPoints(player) + session.countHeatsWithRider(player)) / finishes;

							if (avgPlayerPunkt == 3) {
								isConditionMet = true;
							}
						}

						return isConditionMet;
					}
				});

		// #5
		this.challenges.add(
				new TeamChallenge(5, 1000, this.venueFactory.findByCity("Częstochowa"), new Team[] { this.teamFactory.findByShortName("Częstochowa"), this.teamFactory.findByShortName("Toruń") }, 1
						, this.personFactory.getRiderByName("Paweł", "Pełprzełdski")
						, this.personFactory.getRiderByName("Adrian", "Dziemiński")) {
					// Each named rider needs at least 10 points alone; one on 15 does not make up
					// for the other on 9.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						Rider firstPlayer = this.getSegment(0);
						Rider secondPlayer = this.getSegment(1);
						return session.sumPoints(firstPlayer) >= 10 && session.sumPoints(secondPlayer) >= 10;
					}
				});

		// #6
		this.challenges.add(
				new TeamChallenge(6, 1000, this.venueFactory.findByCity("Lublin"), new Team[] { this.teamFactory.findByShortName("Lublin"), this.teamFactory.findByShortName("Zielona Góra") }, 1
						, this.personFactory.getRiderByName("Grigorij", "Galuta")) {
					// Passes while the named rider stays under 10 points: 9 passes, 10 fails.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						Rider player = this.getSegment(0);
						return session.sumPoints(player) < 10;
					}
				});

		// 7
		this.challenges.add(
				new TeamChallenge(7, 1000, this.venueFactory.findByCity("Grudziądz"), new Team[] { this.teamFactory.findByShortName("Grudziądz"), this.teamFactory.findByShortName("Wrocław") }, 1
						, this.personFactory.getRiderByName("Artem", "Galuta")) {
					// Same (points + heats ridden) / finishes integer ratio as challenge 4 but
					// required below 3; finishes > 0 short-circuits before the division, so no
					// finishes means failure. E.g. 8 points, 5 heats, 5 finishes give 13 / 5 = 2
					// and pass.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						Rider player = this.getSegment(0);
						int finishes = session.countFinishes(player);
						return finishes > 0 && (session.sumPoints(player) + session.countHeatsWithRider(player)) / finishes < 3;
					}
				});

		// #8
		this.challenges.add(
				new TeamChallenge(8, 1000, this.venueFactory.findByCity("Toruń"), new Team[] { this.teamFactory.findByShortName("Toruń"), this.teamFactory.findByShortName("Grudziądz") }, 1) {
					// Requires the second team to lead and both teams' scores up to the heat from
					// getHeat(14) to be equal; the two facts are read separately and must both
					// hold.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						if (session.isSecondTeamLeading()) {
							Team firstTeam = session.getFirstTeam();
							Team secondTeam = session.getTeamAt(1);

							Heat lastHeat = session.getHeat(14);
							int firstTeamPunkt = session.getScoreUpTo(firstTeam, lastHeat);
							int secondTeamPunkt = session.getScoreUpTo(secondTeam, lastHeat);

							if (firstTeamPunkt == secondTeamPunkt) {
								isConditionMet = true;
							}
						}

						return isConditionMet;
					}

				});

		// #9
		this.challenges.add(
				new TeamChallenge(9, 3000, this.venueFactory.findByCity("Rybnik"), new Team[] { this.teamFactory.findByShortName("Rybnik"), this.teamFactory.findByShortName("Krosno") }, 1
						, this.personFactory.getRiderByName("David", "Lapacaj")) {
					// After the named rider reaches at least 8 points, counts heats that rider
					// rode in where the team at index 1 outscored the first team in that heat; two
					// such heats meet the condition.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);
						if (session.sumPoints(player) >= 8) {

							Team firstTeam = session.getFirstTeam();
							Team secondTeam = session.getTeamAt(1);

							int gridCounter = 0;
							for (Heat heat : session.getHeats()) {
								if (heat.containsRider(player) && heat.getTeamScore(secondTeam) > heat.getTeamScore(firstTeam)) {
									gridCounter++;
								}
							}

							if (gridCounter >= 2) {
								isConditionMet = true;
							}
						}
						return isConditionMet;
					}
				});

		// #10
		this.challenges.add(
				new TeamChallenge(10, 3000, this.venueFactory.findByCity("Gniezno"), new Team[] { this.teamFactory.findByShortName("Gniezno"), this.teamFactory.findByShortName("Ostrów Wlkp.") }, 1
						, this.personFactory.getRiderByName("Oliver", "Bengtsson")) {
					// Needs the named rider to be the winner of each of the first three entries of
					// sortedHeats, compared by identity (==); a heat with no winner ends the
					// check. The list is indexed directly, so fewer than three heats throws
					// IndexOutOfBoundsException.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);

						ArrayList<Heat> lastHeats = session.sortedHeats();

						RaceRider firstHeatWinner = lastHeats.get(0).getWinner();
						if (firstHeatWinner != null && firstHeatWinner.getRider() == player) {

							RaceRider secondHeatWinner = lastHeats.get(1).getWinner();
							if (secondHeatWinner != null && secondHeatWinner.getRider() == player) {

								RaceRider thirdHeatWinner = lastHeats.get(2).getWinner();
								if (thirdHeatWinner != null && thirdHeatWinner.getRider() == player) {
									isConditionMet = true;
								}
							}
						}

						return isConditionMet;
					}
				});

		// #11
		this.challenges.add(new TeamChallenge(11, 3000, this.venueFactory.findByCity("Łódź"), new Team[] { this.teamFactory.findByShortName("Łódź"), this.teamFactory.findByShortName("Gdańsk") }, 1
				, this.personFactory.getRiderByName("Wiktor", "Łakukow")) {
			// Passes when the named rider appears in at least four heats, whatever the results.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {
				boolean isConditionMet = false;

				Rider player = this.getSegment(0);
				int heatCounter = session.countHeatsWithRider(player);

				if (heatCounter >= 4) {
					isConditionMet = true;
				}

				return isConditionMet;
			}
		});

		// #12
		this.challenges.add(new TeamChallenge(12, 3000, this.venueFactory.findByCity("Gdańsk"), new Team[] { this.teamFactory.findByShortName("Gdańsk"), this.teamFactory.findByShortName("Gniezno") }, 1
				, this.personFactory.getRiderByName("Nick", "Agertoft")
				, this.personFactory.getRiderByName("Peter", "Kildemand")
				, this.personFactory.getRiderByName("Frederik", "Jakobsen")) {
			// Adds the three named riders' points and needs 35 or more in total; e.g. 12 + 12 + 11
			// = 35 passes.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {
				boolean isConditionMet = false;

				Rider firstPlayer = this.getSegment(0);
				Rider secondPlayer = this.getSegment(1);
				Rider thirdPlayer = this.getSegment(2);

				int totalPunkt = session.sumPoints(firstPlayer) + session.sumPoints(secondPlayer) + session.sumPoints(thirdPlayer);

				if (totalPunkt >= 35) {
					isConditionMet = true;
				}

				return isConditionMet;
			}
		});

		// #13
		this.challenges.add(new TeamChallenge(13, 3000, this.venueFactory.findByCity("Tarnów"), new Team[] { this.teamFactory.findByShortName("Tarnów"), this.teamFactory.findByShortName("Łódź") }, 1
				, this.personFactory.getRiderByName("Rohan", "Tungate")) {
			// Starts true and turns false at the first heat with the named rider where the first
			// team's heat score is at least the second's, so each heat with that rider must be
			// lost outright by the first team, ties included. A rider in no heat leaves the result
			// true.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {

				boolean isConditionMet = false;

				Rider player = this.getSegment(0);
				Team tarnowTeam = session.getFirstTeam();
				Team lodzTeam = session.getTeamAt(1);

				isConditionMet = true;

				for (Heat heat : session.getHeats()) {
					if (heat.containsRider(player) && heat.getTeamScore(tarnowTeam) >= heat.getTeamScore(lodzTeam)) {
						isConditionMet = false;
						break;
					}
				}

				return isConditionMet;
			}
		});

		// #14
		this.challenges.add(
				new TeamChallenge(14, 3000, this.venueFactory.findByCity("Ostrów Wlkp."), new Team[] { this.teamFactory.findByShortName("Ostrów Wlkp."), this.teamFactory.findByShortName("Tarnów") }, 1) {
					// Requires the team at index 1 to score exactly 5 in the heat from getHeat(2),
					// then fails as soon as any of that team's reserve riders has finish place
					// value 0 in any heat. containsRider guards findRiderByEntry, so it is only
					// called for riders actually in the heat.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Team lodzTeam = session.getTeamAt(1);
						if (session.getHeat(2).getTeamScore(lodzTeam) == 5) {

							isConditionMet = true;

							SquadBuilder lineupBuilder = session.getLineup(lodzTeam);

							for (Heat heat : session.getHeats()) {
								for (Rider player : lineupBuilder.getReserveRiders()) {
									if (heat.containsRider(player)) {
										if (heat.findRiderByEntry(player).getFinishPlace() == 0) {
											isConditionMet = false;
											return isConditionMet;
										}
									}
								}
							}
						}

						return isConditionMet;
					}
				});

		// #15
		this.challenges.add(
				new TeamChallenge(15, 3000, this.venueFactory.findByCity("Bydgoszcz"), new Team[] { this.teamFactory.findByShortName("Bydgoszcz"), this.teamFactory.findByShortName("Rybnik") }, 1
						, this.personFactory.getRiderByName("Mateusz", "Żudziet")) {
					// Counts heats the named rider won and, among them, those where the team at
					// index 1 scored exactly 5; needs at least two wins with at least one of that
					// kind.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);
						Team rybnikTeam = session.getTeamAt(1);

						int winCounter = 0;
						int winSign = 0;

						for (Heat heat : session.getHeats()) {
							if (heat.containsRider(player) && heat.getWinner() != null && heat.getWinner().getRider() == player) {
								winCounter++;
								if (heat.getTeamScore(rybnikTeam) == 5) {
									winSign++;
								}
							}
						}

						if (winCounter >= 2 && winSign >= 1) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #16
		this.challenges.add(
				new TeamChallenge(16, 3000, this.venueFactory.findByCity("Krosno"), new Team[] { this.teamFactory.findByShortName("Krosno"), this.teamFactory.findByShortName("Gdańsk") }, 1
						, this.personFactory.getRiderByName("Lukas", "Hagfine")) {
					// Counts heats whose winner is the named rider; three or more meet the
					// condition.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {

						boolean isConditionMet = false;

						Rider player = this.getSegment(0);

						int winCounter = 0;

						for (Heat heat : session.getHeats()) {
							if (heat.getWinner() != null && heat.getWinner().getRider() == player) {
								winCounter++;
							}
						}

						if (winCounter >= 3) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #17
		this.challenges.add(
				new TeamChallenge(17, 6000, this.venueFactory.findByCity("Daugavpils"), new Team[] { this.teamFactory.findByShortName("Daugavpils"), this.teamFactory.findByShortName("Rawicz") }, 1) {
					// Requires the second team to lead and the team at index 1 to outscore the
					// first team in at least 9 individual heats; tied heats count for neither.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						if (session.isSecondTeamLeading()) {

							Team daugavpilsTeam = session.getFirstTeam();
							Team rawiczTeam = session.getTeamAt(1);

							int winCnt = 0;

							// Musi wygrać przynajmniej 9 wyścigów
							for (Heat heat : session.getHeats()) {
								if (heat.getTeamScore(rawiczTeam) > heat.getTeamScore(daugavpilsTeam)) {
									winCnt++;
								}
							}

							if (winCnt >= 9) {
								isConditionMet = true;
							}
						}

						return isConditionMet;
					}
				});

		// #18
		this.challenges.add(
				new TeamChallenge(18, 6000, this.venueFactory.findByCity("Opole"), new Team[] { this.teamFactory.findByShortName("Opole"), this.teamFactory.findByShortName("Wittstock") }, 1
						, this.personFactory.getRiderByName("Celina", "Manlib")) {
					// Counts heats where the named rider's finish place value is above 0; five are
					// needed.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;
						Rider player = this.getSegment(0);

						int riderOnPodium = 0;
						for (Heat heat : session.getHeats()) {
							if (heat.containsRider(player)) {
								RaceRider racePlayer = heat.findRiderByEntry(player);
								if (racePlayer.getFinishPlace() > 0) {
									riderOnPodium++;
								}
							}
						}

						if (riderOnPodium >= 5) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #19
		this.challenges.add(
				new TeamChallenge(19, 6000, this.venueFactory.findByCity("Poznań"), new Team[] { this.teamFactory.findByShortName("Poznań"), this.teamFactory.findByShortName("Landshut") }, 1
						, this.personFactory.getRiderByName("Kevin", "Woelbert")) {
					// Fails at once if the named rider wins any heat; otherwise needs at least
					// five of that rider's heats where the team at index 1 scored exactly 5. The
					// early return means one win overrides any count.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);
						Team landshutTeam = session.getTeamAt(1);

						int bezpiecznyCounter = 0;
						for (Heat heat : session.getHeats()) {
							if (heat.containsRider(player)) {
								if (heat.getWinner() != null && heat.getWinner().getRider() == player) {
									return false;
								}

								if (heat.getTeamScore(landshutTeam) == 5) {
									bezpiecznyCounter++;
								}
							}
						}

						if (bezpiecznyCounter >= 5) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #20
		this.challenges.add(
				new TeamChallenge(20, 6000, this.venueFactory.findByCity("Rzeszów"), new Team[] { this.teamFactory.findByShortName("Rzeszów"), this.teamFactory.findByShortName("Opole") }, 1
						, this.personFactory.getRiderByName("Hubert", "Gęłowik")
						, this.personFactory.getRiderByName("Sam", "Samters")) {
					// Each named rider must finish on at most 9 points: 9 and 9 pass, 10 and 0
					// fail.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						Rider firstPlayer = this.getSegment(0);
						Rider secondPlayer = this.getSegment(1);
						return session.sumPoints(firstPlayer) <= 9 && session.sumPoints(secondPlayer) <= 9;
					}
				});

		// #21
		this.challenges.add(
				new TeamChallenge(21, 6000, this.venueFactory.findByCity("Rawicz"), new Team[] { this.teamFactory.findByShortName("Rawicz"), this.teamFactory.findByShortName("Poznań") }, 1
						, this.personFactory.getRiderByName("Benjamin", "Basso")) {

					// Tallies the named rider's heats with finish place value 3 and value 2
					// separately; at least one of each is required, other values are ignored.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);

						int placeCntOne = 0;
						int placeCntTwo = 0;

						// Wygra co najmniej jeden bieg i zdobędzie co najmniej jedno drugie miejsce
						for (Heat heat : session.getHeats()) {
							if (heat.containsRider(player)) {

								RaceRider raceRider = heat.findRiderByEntry(player);
								if (raceRider.getFinishPlace() == 3) {
									placeCntOne++;
								}
								else if (raceRider.getFinishPlace() == 2) {
									placeCntTwo++;
								}
							}
						}

						if (placeCntOne >= 1 && placeCntTwo >= 1) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #22
		this.challenges.add(
				new TeamChallenge(22, 6000, this.venueFactory.findByCity("Wittstock"), new Team[] { this.teamFactory.findByShortName("Wittstock"), this.teamFactory.findByShortName("Daugavpils") }, 1) {
					// Every heat must see the team at index 1 score strictly more than the first
					// team; the first level heat or first-team win fails the check. Unlike
					// challenge 13 this covers all heats, and a meeting with no heats passes.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Team wittstockTeam = session.getFirstTeam();
						Team daugavpilsTeam = session.getTeamAt(1);

						isConditionMet = true;

						for (Heat heat : session.getHeats()) {
							if (heat.getTeamScore(wittstockTeam) >= heat.getTeamScore(daugavpilsTeam)) {
								isConditionMet = false;
								break;
							}
						}

						return isConditionMet;
					}
				});

		// #23
		this.challenges.add(
				new TeamChallenge(23, 6000, this.venueFactory.findByCity("Landshut"), new Team[] { this.teamFactory.findByShortName("Landshut"), this.teamFactory.findByShortName("Rzeszów") }, 1
						, this.personFactory.getRiderByName("Martin", "Smolinski")) {
					// Counts heats with the named rider where the team at index 1 scored exactly
					// 5; two are enough.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						boolean isConditionMet = false;

						Rider player = this.getSegment(0);
						Team rzeszowTeam = session.getTeamAt(1);

						int bezpiecznyCounter = 0;

						for (Heat heat : session.getHeats()) {
							if (heat.containsRider(player) && heat.getTeamScore(rzeszowTeam) == 5) {
								bezpiecznyCounter++;
							}
						}

						if (bezpiecznyCounter >= 2) {
							isConditionMet = true;
						}

						return isConditionMet;
					}
				});

		// #31
		this.challenges.add(new TeamChallenge(31, 3000, this.venueFactory.findByCity("Manchester"), new Team[] { this.teamFactory.findByShortName("Manchester"), this.teamFactory.findByShortName("Sheffield") }, 1) {
			// The second team leading is the whole condition.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {
				return session.isSecondTeamLeading();
			}
		});

		// #32
		this.challenges.add(new TeamChallenge(32, 3000, this.venueFactory.findByCity("Ipswich"), new Team[] { this.teamFactory.findByShortName("Ipswich"), this.teamFactory.findByShortName("Manchester") }, 1) {
			// Looks only at the first entry of each heat's finishers; when its state is Finish1,
			// its contact is the team at index 1, and the heat holds a Normal-type substitution
			// bringing that rider in, the counter rises, returning true as soon as it reaches 2.
			// Heats with no finishers are skipped.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {

				Team manchesterTeam = session.getTeamAt(1);
				int replacementFinishCounter = 0;
				Substitution substitution;

				for (Heat heat : session.getHeats()) {
					ArrayList<RaceRider> finishing = heat.getFinishers();

					if (finishing.size() > 0) {

						RaceRider leadRunner = finishing.get(0);

						if (leadRunner.getState() == RiderState.Finish1 && leadRunner.getContact() == manchesterTeam) {

							substitution = heat.findSubstitutionIn(leadRunner.getRider());

							if (substitution != null && substitution.getType() == SubstitutionType.Normal) {

								replacementFinishCounter++;

								if (replacementFinishCounter == 2) {
									return true;
								}
							}
						}
					}
				}

				return false;
			}
		});

		// #52
		this.challenges.add(new TeamChallenge(52, 3000, this.venueFactory.findByCity("Kumla"), new Team[] { this.teamFactory.findByShortName("Kumla"), this.teamFactory.findByShortName("Hallstavik") }, 1) {
			// Passes when the first team's total score is 38 or less.
			@Override
			public boolean checkCondition(SubstitutionMeeting session) {
				Team kumlaTeam = session.getFirstTeam();
				return session.getTeamScore(kumlaTeam) <= 38;
			}
		});

		// #55
		this.challenges.add(
				new TeamChallenge(55, 3000, this.venueFactory.findByCity("Hallstavik"), new Team[] { this.teamFactory.findByShortName("Hallstavik"), this.teamFactory.findByShortName("Avesta") }, 1
						, this.personFactory.getRiderByName("Piotr", "Waplicki")) {
					// Same rule as challenge 6, under 10 points for the named rider, with another
					// venue and teams.
					@Override
					public boolean checkCondition(SubstitutionMeeting session) {
						Rider player = this.getSegment(0);
						return session.sumPoints(player) < 10;
					}
				});

	}

	/**
	 * Sessions not implementing DifficultyRated are ignored. The lap count serves as the challenge
	 * number; no matching number gives null and nothing happens. On a match, onChallengeTriggered
	 * gets the challenge and the session's difficulty.
	 */
	public void onEvent(Session session) {

		if (session instanceof DifficultyRated) {

			DifficultyRated sess = (DifficultyRated) session;
			Challenge challenge = this.findChallenge(sess.getLaps());

			if (challenge != null && challenge.matches(session)) {
				this.onChallengeTriggered(challenge, sess.getDifficulty());
			}

		}

	}

	/**
	 * Linear search in insertion order; returns the first challenge with that number, or null.
	 */
	public Challenge findChallenge(int caseNumber) {
		for (Challenge challenge : this.challenges) {
			if (challenge.getNumber() == caseNumber) {
				return challenge;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter what findChallenge and
	 * onEvent see.
	 */
	public ArrayList<Challenge> getChallenges() {
		return this.challenges;
	}

	/**
	 * The parameter named context is the RaceFactory; the standings base passed on is the field
	 * stored at construction.
	 */
	public RaceRules createGame(Challenge challenge, Difficulty difficulty, RaceFactory context) {
		return challenge.createOutcome(this.context, difficulty, context);
	}

	// ================================
	// EVENT METHODS
	// ================================

	protected abstract void onChallengeTriggered(Challenge challenge, Difficulty difficulty);

	// ================================
	// DIAGNOSTIC HELPERS
	// ================================

	/**
	 * Returns true if any two challenges share the same number; the first
	 * repeated number is logged.
	 */
	public boolean hasDuplicateIds() {
		// Each pair is compared once (j starts after i), so cost grows with the square of the list
		// size; the first repeat found ends the scan.
		for (int i = 0; i < this.challenges.size(); i++) {
			Challenge first = this.challenges.get(i);
			for (int j = i + 1; j < this.challenges.size(); j++) {
				Challenge second = this.challenges.get(j);
				if (first.getNumber() == second.getNumber()) {
					Log.warn("Repeated challenge id: " + first.getNumber());
					return true;
				}
			}
		}
		return false;
	}

}

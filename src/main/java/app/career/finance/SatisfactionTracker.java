/*
 * Tracks a satisfaction score per rider of one league team, plus one or two lineups: a primary one
 * built from the season round's rules and a secondary one from the stage rules when the league has
 * stages. initSatisfaction must run before any score is read or changed, since the map is null
 * until then, and initMatches or setMatches must run before removeTeam or updateMatches.
 * Subclasses decide how applyEvent changes scores.
 */
package app.career.finance;

import app.league.LeagueTeam;
import app.league.RiderPool;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.SquadBuilder;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;

public abstract class SatisfactionTracker {
 protected SquadBuilder primaryMatch, secondaryMatch;
 protected HashMap<Rider, Integer> satisfactionByTeam;
 protected LeagueTeam league;

 public SatisfactionTracker(LeagueTeam league) {
  this.league = league;
 }

 public void setSatisfaction(Rider player, int score) {
  // Stores the score as given, without the 0 to 100 clamp that adjustSatisfaction applies.
  satisfactionByTeam.put(player, score);
 }

 public void initMatches(int year) {
  SquadBuilder first = SubstitutionMeeting.createLineupForTeam(league.getRound(year).getRules(), league, year);
  first.applyLeagueSwaps(true);
  SquadBuilder second = null;
  if (league.getLeague().hasStages()) {
   second = SubstitutionMeeting.createLineupForTeam(league.getStage(year).getRules(), league, year);
   second.applyLeagueSwaps(true);
  }
  setMatches(first, second);
 }

 public void initSatisfaction() {
  satisfactionByTeam = new HashMap<>();
  for (Rider player : league.getRiders()) satisfactionByTeam.put(player, Satisfaction.START_SATISFACTION);
 }

 public SquadBuilder getSecondaryMatch() {
  return secondaryMatch;
 }

 public Satisfaction getSatisfactionLevel(Rider player) {
  return Satisfaction.fromValue(getSatisfaction(player));
 }

 public int getSatisfaction(Rider rider) {
  // Unboxes the stored score, so a rider without one throws NullPointerException.
  return satisfactionByTeam.get(rider);
 }

 public SquadBuilder getPrimaryMatch() {
  return primaryMatch;
 }

 public boolean removeTeam(Rider player) {
  primaryMatch.removeRider(player);
  if (secondaryMatch != null) secondaryMatch.removeRider(player);
  // The rider is removed from both lineups either way; the result is true only if the rider had a
  // score.
  return satisfactionByTeam.remove(player) != null;
 }

 public void updateMatches(int year) {
  primaryMatch.removeIneligible(year);
  // With stages the secondary lineup is dereferenced, so it must already have been built.
  if (league.getLeague().hasStages()) secondaryMatch.removeIneligible(year);
  setMatches(primaryMatch, secondaryMatch);
 }

 public abstract void applyEvent(RiderPool pool, int amount);

 public void setMatches(SquadBuilder first, SquadBuilder second) {
  primaryMatch = first;
  secondaryMatch = second;
 }

 public void adjustSatisfaction(Rider player, int delta) {
  int next = getSatisfaction(player) + delta;
  // Keeps scores in 0 to 100: 95 with delta 10 stores 100, and 3 with delta -5 stores 0.
  if (next > 100) next = 100;
  else if (next < 0) next = 0;
  satisfactionByTeam.put(player, next);
 }
}

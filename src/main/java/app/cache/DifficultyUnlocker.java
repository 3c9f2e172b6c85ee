/*
 * Records profile unlocks when the registry reports a triggered challenge. Beating a difficulty
 * also unlocks every easier one.
 */
package app.cache;

import app.challenge.Challenge;
import app.challenge.ChallengeRegistry;
import app.league.RiderPool;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.match.squad.StandingsBase;
import app.profile.ProfileManager;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;

public class DifficultyUnlocker extends ChallengeRegistry {
	private final ProfileManager profile;
	
	public DifficultyUnlocker(ProfileManager profile, StandingsBase resultIterator,
			RiderPool riderPool, TrackCatalog tracks, TeamDirectory teamDirectory) {
		super(resultIterator, riderPool, tracks, teamDirectory);
		this.profile = profile;
	}
	
	/**
	 * Unlocks cascade downward: `Hard` adds `Hard`, `Normal` and `Easy`, `Normal` adds `Normal`
	 * and `Easy`, and `Easy` adds only itself. Any other `Difficulty` value unlocks nothing.
	 */
	@Override
	protected void onChallengeTriggered(Challenge challenge, Difficulty difficulty) {
		if (difficulty==Difficulty.Hard) {
			profile.addUnlockedItem(challenge, Difficulty.Hard);
			profile.addUnlockedItem(challenge, Difficulty.Normal);
			profile.addUnlockedItem(challenge, Difficulty.Easy);
		} else
		if (difficulty==Difficulty.Normal) {
			profile.addUnlockedItem(challenge, Difficulty.Normal);
			profile.addUnlockedItem(challenge, Difficulty.Easy);
		} else
		if (difficulty==Difficulty.Easy) {
			profile.addUnlockedItem(challenge, Difficulty.Easy);
		}

	}
	
}

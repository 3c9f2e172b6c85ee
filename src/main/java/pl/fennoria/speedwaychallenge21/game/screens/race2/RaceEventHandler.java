/*
 * Routes rider and race events to a RaceHud, using RaceStandings to decide which events concern
 * the player's rider or call for a HUD change. Rider callbacks come through RiderListener, and the
 * screen calls the lifecycle methods (start, end, resize, update) directly. markDirty sets a flag
 * that onUpdate reads: while it is set and the HUD is not visible, the ranking is recomputed
 * before each render.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import app.physics.RiderListener;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RaceEventHandler implements RiderListener {
	private RaceHud view;
	/**
	 * Set on the first Finish state of any rider, so only that first finisher's label is ever
	 * shown.
	 */
	private boolean finishAnnounced;
	/**
	 * Set by markDirty; nothing shown here clears it, so the ranking keeps being rebuilt on every
	 * hidden update once it is set.
	 */
	private boolean pendingRefresh;
	protected RaceStandings standings;

	public RaceEventHandler(RaceStandings standings, RaceHud view) {
		this.standings = standings;
		this.view = view;
	}

	@Override
	public void onRiderPositionChanged(SteerableRider rider, int position) {
		view.showLapTime(rider);
		if(standings.isPlayerRider(rider)) {
			view.fadeOutImages();
		}
		if(standings.shouldShowFinishTime(rider)) {
			view.updateLaps();
		}
	}

	public void markDirty() {
		pendingRefresh = true;
	}

	public void onRaceStart() {
		view.updateRiderTimes();
		view.clearTimer();
		view.updatePositions();
		// Start-of-race visibility is only touched in live mode, where isFinished (the
		// controller's hasControllers) picks lights or the track.
		if(standings.isLiveMode()) {
			if(standings.isFinished())
				view.showLights();
			else
				view.setTrackVisible(true);
		}
	}

	public void onRaceEnd() {
		view.alignSlotLabels();
		view.updatePositionLabels();
		// Hides the track only in the live case where onRaceStart made it visible.
		if(standings.isLiveMode() && !standings.isFinished()) {
			view.setTrackVisible(false);
		}
	}

	public boolean isHit(int x, int y) {
		return view.isTouchInside(x, y);
	}

	public void onUpdate(float delta, boolean visible) {
		if(pendingRefresh && !visible) {
			standings.updateRanking();
		}
		view.renderHud(delta, visible);
	}

	@Override
	public void onRiderStateChanged(SteerableRider rider, RuntimeRiderState state) {
		if (state == RuntimeRiderState.Starting) {
			view.showReactionTime(rider);
		}
		if (standings.isPlayerRider(rider)) {
			view.onRiderStateChanged(state);
		}
		if(state == RuntimeRiderState.Finish && !finishAnnounced) {
			finishAnnounced = true;
			view.showRiderLabel(rider);
		}
	}

	public void onSizeChanged(float width, float height) {
		// Skips layout for a zero or negative size, e.g. a 0x0 minimized window.
		if(width > 0 && height > 0) {
			view.onResize();
		}
	}

	public void onRaceStateChanged(RaceState state) {
		view.onRaceStateChanged(state);
	}

	@Override
	public void onRiderPointsChanged(SteerableRider rider, int oldPoints, int newPoints) {
		if(standings.isPlayerRider(rider)) {
			view.showButtonIcon(newPoints);
		}
	}
}

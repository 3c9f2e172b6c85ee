/*
 * Sends a server ping through the online client every period milliseconds from a daemon timer
 * thread, and averages the samples passed to addSample over the last maxSamples values. start does
 * nothing while a timer is running, and stop cancels the timer so start can create a new one.
 */
package app.archive;

import java.util.Timer;
import java.util.TimerTask;

import app.online.OnlineGameClient;

public class FrameRateTimer {
	private Timer timer;
	private OnlineGameClient controller;
	private int period;
	private RollingAverage averager;
	
	public FrameRateTimer(OnlineGameClient controller, int period, int maxSamples) {
		this.controller = controller;
		this.averager = new RollingAverage(maxSamples);
		this.period = period;
	}
	
	private void tick() {
		// Runs on the timer thread, not on the caller's thread.
		controller.sendPingServer();
	}
	
	public long getAverage() {
		return averager.getAverage();
	}
	
	public void addSample(long sample) {
		averager.add(sample);
	}
	
	public void start() {
		if (timer != null) {
			return;
		}
		
		// A daemon timer does not keep the JVM alive. The first ping goes out at once, then one
		// every period milliseconds.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 0, period);
	}
	
	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
		
		timer = null;
	}
}

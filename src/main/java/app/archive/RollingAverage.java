/*
 * Keeps the last capacity samples, newest first, and recomputes their whole-number mean on each
 * add. For example, with capacity 3, adding 10, 20, 40 and 50 keeps 50, 40 and 20, and the average
 * is 110/3, truncated to 36.
 */
package app.archive;

import java.util.LinkedList;

public class RollingAverage {
	private LinkedList<Long> samples;
	private long average;
	private final int capacity;
	
	public RollingAverage(int capacity) {
		average = 0;
		samples = new LinkedList<>();
		this.capacity = capacity;
	}
	
	private long computeAverage() {
		long sum = 0;
		
		for (Long val : samples) {
			sum += val;
		}
		
		return sum / samples.size();
	}
	
	public long getAverage() {
		return average;
	}
	
	/**
	 * synchronized so that adds from more than one thread do not corrupt the list; getAverage just
	 * reads the last computed value.
	 */
	public synchronized void add(long sample) {
		samples.addFirst(sample);
		
		if (samples.size() > capacity) {
			samples.removeLast();
		}
		
		average = computeAverage();
	}
}

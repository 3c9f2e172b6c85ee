/*
 * Describes a track and derives figures from it. Position is stored in thousandths of a degree:
 * 52000 is 52.0°. distanceKm applies the haversine formula with a 6378.137 km radius. The two
 * random methods pick crowd sizes scaled by track length. Both call Random.nextInt with a
 * difference as bound, which throws IllegalArgumentException unless that difference is positive.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.track;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;

public class TrackInfo extends Participant {

	private int trackId;
	private TrackPrestige prestige;
	private String name, location;
	private Country country;
	private int length, lapCount, spectatorCount, pitCapacity, longitudeMilli, latitudeMilli;
	private boolean floodlit;

	public TrackInfo(int trackId, int rImg, String rImgAlt, String title, Country country, String subTitle, int length, String location, TrackPrestige prestige, int lapCount, int spectatorCount, int pitCapacity, int longitudeMilli, int latitudeMilli, boolean floodlit) {
		// The second Participant argument is fixed at 0.
		super(rImg, 0);
		this.trackId = trackId;
		this.name = title;
		this.country = country;
		this.length = length;
		this.location = location;
		this.prestige = prestige;
		this.lapCount = lapCount;
		this.spectatorCount = spectatorCount;
		this.pitCapacity = pitCapacity;
		this.longitudeMilli = longitudeMilli;
		this.latitudeMilli = latitudeMilli;
		this.floodlit = floodlit;
	}

	private float latitudeDegrees() {
		return latitudeMilli / 1000.0f;
	}

	private float longitudeDegrees() {
		return longitudeMilli / 1000.0f;
	}

	@Override
	public String getName() {
		return name;
	}

	public double distanceKm(TrackInfo other) {
		final double EARTHS_RADIUS_KM = 6378.137;
		double otherLat = other.latitudeDegrees();
		double thisLat = this.latitudeDegrees();
		double otherLong = other.longitudeDegrees();
		double thisLong = this.longitudeDegrees();
		double radiansOtherLat = otherLat * Math.PI / 180;
		double radiansThisLat = thisLat * Math.PI / 180;
		double radiansOtherLong = otherLong * Math.PI / 180;
		double radiansThisLong = thisLong * Math.PI / 180;
		double b = radiansOtherLat - radiansThisLat;
		double a = Math.sin(b / 2) * Math.sin(b / 2)
				+ Math.cos(radiansThisLat) * Math.cos(radiansOtherLat)
				* Math.sin((radiansOtherLong - radiansThisLong) / 2) * Math.sin((radiansOtherLong - radiansThisLong) / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return EARTHS_RADIUS_KM * c;
	}

	/**
	 * Result lies in [seed × length, stretch × length). Example: length 10000, seed 0.5 and
	 * stretch 0.8 give 5000 + nextInt(3000), so 5000 to 7999.
	 */
	public int randomSpectators(Random random, float seed, float stretch) {
		int roundseed, roundstretch;
		roundseed = (int) (seed * length);
		roundstretch = (int) (stretch * length);
		return roundseed + random.nextInt(roundstretch - roundseed);
	}

	public int randomCrowdSize(Random random, int rating) {
		// rating counts as a percentage. The minimum is 30 points lower, floored at 0. Example:
		// rating 80, length 8000 gives min 4000 and max 6400, so 4000 to 6399.
		float ratingF = 0.01f * rating;
		float newRatingF = ratingF - 0.3f;
		if (newRatingF < 0) newRatingF = 0;
		int actualLength = length;
		// A length of 14000 becomes 10001 to 14000. If the result is still above 15000 (possible
		// only for longer tracks), it is redrawn as 10000 to 14999.
		if (actualLength > 12_000)
			actualLength -= random.nextInt(actualLength - 10_000);
		if (actualLength > 15_000)
			actualLength = 10_000 + random.nextInt(5_000);
		int minSpectators = (int) (newRatingF * actualLength);
		int maxSpectarors = (int) (ratingF * actualLength);
		return minSpectators + random.nextInt(maxSpectarors - minSpectators);
	}

	public int getPitCapacity() {
		return pitCapacity;
	}

	public int getLength() {
		return length;
	}

	public String getTitle() {
		return name;
	}

	public Country getCountry() {
		return country;
	}

	public String getLocation() {
		return location;
	}

	public int getTrackId() {
		return trackId;
	}

	public int getLapCount() {
		return lapCount;
	}

	public float getLongitudeScaled() {
		// Passes the raw thousandths value to the country's ratio method, not degrees.
		return country.getGpsXRatio(longitudeMilli);
	}

	public float getLatitudeScaled() {
		return country.getGpsYRatio(latitudeMilli);
	}

	public TrackPrestige getPrestige() {
		return prestige;
	}

	public int getSpectatorCount() {
		return spectatorCount;
	}

	public boolean isFloodlit() {
		return floodlit;
	}

	@Override
	public String getCode() {
		return "Track";
	}

}

/*
 * Holds a session's stored state and copies it into a Session through applyTo. applyTo sets
 * position and heat index first, marks the session over only when overFlag is exactly 1, and then
 * calls setup. Weather is kept as a constant name and converted with Weather.valueOf, while year
 * and day become a GameDate.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class WeatherRow {
    public int id;
    public int year;
    public int day;
    public int trackId;
    public int overFlag;
    public int lastRaceNo;
    public int heatSetNo;
    public int audience;
    public String weatherName;
    public float surfaceGrip;

    /**
     * markOver runs only for rows that are over, and setup receives the surface grip, audience,
     * weather and heat set number last.
     */
    public void applyTo(Session session) {
        session.setPosition(id);
        session.setHeatIndex(lastRaceNo);

        if (isOver()) {
            session.markOver();
        }

        session.setup(surfaceGrip, audience, getWeather(), heatSetNo);
    }

    public Weather getWeather()
    {
        return Weather.valueOf(weatherName);
    }

    public GameDate getPoint()
    {
        return new GameDate(year, day);
    }

    public boolean isOver()
    {
        return overFlag == 1;
    }
}

package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class WeatherRow {
    public int id;
    public int x;
    public int y;
    public int startOffset;
    public int nightFlag;
    public int windSpeed;
    public int humidity;
    public int temperature;
    public String weatherName;
    public float trackTemperature;

    /**
     * markStarted runs only for night rows, and setup receives temperatures, weather and humidity
     * last.
     */
    public void applyTo(Session session) {
        session.setPosition(id);
        session.setHeatIndex(windSpeed);

        if (isNight()) {
            session.markStarted();
        }

        session.setup(trackTemperature, temperature, getWeather(), humidity);
    }

    /**
     * weatherName must be a Weather constant name, or valueOf throws.
     */
    public Weather getWeather()
    {
        return Weather.valueOf(weatherName);
    }

    public GameDate getPoint()
    {
        return new GameDate(x, y);
    }

    /**
     * Only a flag of exactly 1 gives true; 0, 2 or negatives give false.
     */
    public boolean isNight()
    {
        return nightFlag == 1;
    }
}

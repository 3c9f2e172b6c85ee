/*
 * Weather kinds, each with cloud and rain ranges. A kind is drawn first, and then its cloudiness
 * and rainfall are drawn within that kind's ranges.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

import java.util.Random;

public enum Weather {

    BoilingHot(0,0,0,0),
    Hot(0,0.1f,0,0),
    Sunny(0.1f,0.3f,0,0),
    SunAndClouds(0.2f,0.4f,0,0),
    Cloudy(0.4f,0.6f,0,0),
    Rain(0.6f,0.8f,0,0.8f);

    private static final Weather[] _weathers = Weather.values();

    private float _minCloud;
    private float _maxCloud;
    private float _minRain;
    private float _maxRain;

    Weather(float minCloud, float maxCloud, float minRain, float maxRain) {
        _minCloud = minCloud;
        _maxCloud = maxCloud;
        _minRain = minRain;
        _maxRain = maxRain;
    }

    public static Weather randomWeather(Random random) {

        // Each kind has a 1/6 chance on this draw. After the redraw, Rain ends up at 1/36 and each
        // other kind at 1/6 + 1/36 = 7/36.
        Weather weather = _weathers[random.nextInt(_weathers.length)];

        // rain is drawn once more, which makes it less likely than the other kinds
        return weather == Weather.Rain ? _weathers[random.nextInt(_weathers.length)] : weather;
    }

    /**
     * Returns zero when the upper bound is 0, as for BoilingHot. Otherwise the value is uniform
     * from min up to max; Sunny, for example, gives 0.1 + r * 0.2, from 0.1 to just under 0.3.
     */
    public float randomCloudiness(Random random) {
        return _maxCloud == 0 ? 0 : _minCloud + random.nextFloat() * (_maxCloud - _minCloud);
    }

    /**
     * Only Rain has a nonzero upper bound, so only Rain yields rainfall, from 0 up to under 0.8.
     */
    public float randomRainfall(Random random) {
        return _maxRain == 0 ? 0 : _minRain + random.nextFloat() * (_maxRain - _minRain);
    }
}

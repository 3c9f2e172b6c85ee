/*
 * Records one ad consent as an ads type plus a GameDate made at creation, and converts it to and
 * from JSON through libgdx Json. write stores the date's getTimeMillis value and the type's enum
 * name, and read rebuilds both from those keys.
 */
package pl.fennoria.speedwaychallenge21.mobile.others;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class GDPRConsent implements Json.Serializable {

    private static final String JSON_CONSENT_DATE = "consentDate";
    private static final String JSON_ADS_TYPE = "adsType";

    private GameDate _consentDate;
    private AdsType _adsType;


    /**
     * Leaves both fields null until read fills them, since Json needs a no-argument constructor to
     * create instances.
     */
    public GDPRConsent() {

    }

    public GDPRConsent(AdsType adsType) {
        _consentDate = new GameDate();
        _adsType = adsType;
    }

    public AdsType getAdsType() {
        return _adsType;
    }

    public GameDate getConsentDate() {
        return _consentDate;
    }

    public boolean isAdsTypePersonalized() {
        if (null == _adsType)
            return false;
        return (_adsType == AdsType.Personalized);
    }

    @Override
    public void write(Json json) {
        json.writeValue(JSON_CONSENT_DATE, Long.valueOf(_consentDate.getTimeMillis()));
        json.writeValue(JSON_ADS_TYPE, _adsType.name());
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        String adsType = json.readValue(JSON_ADS_TYPE, String.class, jsonData);
        // A stored name that matches no AdsType constant makes valueOf throw
        // IllegalArgumentException.
        _adsType = AdsType.valueOf(adsType);
        Long consentDate = json.readValue(JSON_CONSENT_DATE, long.class, jsonData);
        _consentDate = new GameDate(consentDate.longValue());
    }
}

/*
 * Keeps every ad consent given on the device next to the inherited device data. Each addConsent
 * call appends one record, and the whole list is saved under the "gdprConsents" key.
 */
package pl.fennoria.speedwaychallenge21.mobile.others;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import app.profile.DeviceData;

public class ConsentStore extends DeviceData {

    private Array<GDPRConsent> consents = new Array<GDPRConsent>();

    public void addConsent(AdsType adsType) {
        GDPRConsent consent = new GDPRConsent(adsType);
        consents.add(consent);
    }

    /**
     * Scans the list for the highest timestamp and returns null when the list is empty. Because
     * the comparison is strict, a tie keeps the earlier entry, so millis 100, 200, 200 return the
     * first 200.
     */
    public GDPRConsent getLatestConsent() {
        GDPRConsent latestConsent = null;
        for (GDPRConsent consent : consents) {
            if (latestConsent == null) {
                latestConsent = consent;
            } else {
                if (consent.getConsentDate().getTimeMillis() > latestConsent.getConsentDate().getTimeMillis())
                    latestConsent = consent;
            }
        }

        return latestConsent;
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("gdprConsents", this.consents);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        this.consents = json.readValue("gdprConsents", com.badlogic.gdx.utils.Array.class, jsonData);
    }
}

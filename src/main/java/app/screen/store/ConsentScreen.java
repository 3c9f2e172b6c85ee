/*
 * Device data store holding the ad-consent history: creating or parsing device data also keeps a
 * typed reference to the consent store, which is used to read the latest consent and to record new
 * ones.
 */
package app.screen.store;

import com.badlogic.gdx.utils.Json;

import app.profile.DeviceData;
import app.profile.DeviceDataStore;

import pl.fennoria.speedwaychallenge21.mobile.others.AdsType;
import pl.fennoria.speedwaychallenge21.mobile.others.ConsentStore;
import pl.fennoria.speedwaychallenge21.mobile.others.GDPRConsent;

public class ConsentScreen extends DeviceDataStore {

    private ConsentStore ads;

    @Override
    protected DeviceData createDeviceData() {
        // The assignment is what lets getConsent and setAdsType work, so create or parse must have
        // run before either is called.
        return ads = new ConsentStore();
    }

    @Override
    protected DeviceData parseDeviceData(Json json, String map) {
        return ads = json.fromJson(ConsentStore.class, map);
    }

    public GDPRConsent getConsent() {
        return ads.getLatestConsent();
    }
    public void setAdsType(AdsType adsType) {
        ads.addConsent(adsType);
        // Each new consent is saved at once.
        save();
    }
}

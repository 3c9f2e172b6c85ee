/*
 * Holds the device id in two layers: a generated UUID that is saved and loaded through libGDX
 * Json, and an in-memory override that wins in getDeviceId whenever it is set.
 */
package app.profile;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.UUID;

public class DeviceData implements Json.Serializable {

    private String uniqueId;

    private String overrideId;

    @Override
    public void read(Json json, JsonValue jsonData) {
        // A missing key leaves uniqueId untouched, null on a fresh object, which
        // DeviceDataStore.load treats as having no id.
        if (jsonData.has("uniqueDeviceId")) {
            uniqueId = json.readValue("uniqueDeviceId", String.class, jsonData);
        }
    }

    @Override
    public void write(Json json) {
        // Only the generated id is written; overrideId never reaches the file.
        json.writeValue("uniqueDeviceId", uniqueId);
    }

    public void generateUniqueId() {
        uniqueId = UUID.randomUUID().toString();
    }

    public String getDeviceId() {
        if (overrideId != null) return overrideId;
        return uniqueId;
    }

    public void setOverrideId(String value) {
        overrideId = value;
    }

}

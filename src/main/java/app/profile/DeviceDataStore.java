/*
 * Loads and saves the device id from a local file holding Base64-encoded JSON. load reads the
 * file. If the file is absent, fails to parse or yields no id, load creates device data, generates
 * an id, writes it back and calls createNew on the ProfileManager. Only after that does a pending
 * override apply. getDeviceId needs load to have run first, because deviceData stays null until
 * then.
 */
package app.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import app.logging.Log;

public class DeviceDataStore {

    private DeviceData deviceData;

    private String pendingId;

    private FileHandle dataFile() {
        return Gdx.files.local("RenlenexChallengeDeviceData");
    }

    private DeviceData readDeviceData(FileHandle file) {
        Json json = new Json();
        String contents = Base64Coder.decodeString(file.readString().trim());
        try {
            return parseDeviceData(json, contents);
        } catch (Exception e) {
            Log.error("Unable to readOrCreate device data: ", e);
            // A null result sends load down the same path as a missing file.
            return null;
        }
    }

    private boolean writeDeviceData(FileHandle file) {
        Json json = new Json();
        String contents = json.toJson(deviceData);
        contents = Base64Coder.encodeString(contents);
        try {
            // append is false, so the whole file is replaced by the new encoded text.
            file.writeString(contents, false);
            return true;
        } catch (Exception e) {
            Log.error("Unable to save device data to file: ", e);
        }
        return false;
    }

    protected DeviceData createDeviceData() {
        throw null;
    }

    protected DeviceData parseDeviceData(Json json, String dataFileContent) {
        throw null;
    }

    public String getDeviceId() {
        return deviceData.getDeviceId();
    }

    public void load(ProfileManager rewardManager) {
        FileHandle file = dataFile();
        if (file.exists()) {
            deviceData = readDeviceData(file);
        }

        if (deviceData == null || deviceData.getDeviceId() == null) {
            deviceData = createDeviceData();
            deviceData.generateUniqueId();
            save();
            rewardManager.createNew();
        }

        if (pendingId != null) {
            deviceData.setOverrideId(pendingId);
        }
    }

    protected boolean save() {
        return writeDeviceData(dataFile());
    }

}

/*
 * Parses a JSON body for the "is_request_in_eea_or_unknown" flag, which keeps its default unless a
 * boolean is present.
 */
package pl.fennoria.speedwaychallenge21.mobile.others;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class EeaRegionResponse {

    /**
     * Defaults to true, so a null body, a missing key or a non-boolean value all read as in the
     * EEA or unknown.
     */
    private boolean requestInEeaOrUnknown = true;

    public EeaRegionResponse(String jsonBody) {

        if (jsonBody == null) return;

        JsonValue value = new JsonReader().parse(jsonBody);

        if (value == null) return;

        if (!value.has("is_request_in_eea_or_unknown"))
            return;

        JsonValue eeaOrUnknown = value.get("is_request_in_eea_or_unknown");

        if (eeaOrUnknown.isBoolean())
            requestInEeaOrUnknown = eeaOrUnknown.asBoolean();

    }

    public boolean getRequestInEeaOrUnknown() {
        return  requestInEeaOrUnknown;
    }

}

package com.google.android.gms.internal.ads;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the common settings of a server response, read whole from the reader.
 */
public class CommonSettings {
    public final JSONObject settings;

    public CommonSettings(JsonReader reader) throws IOException, JSONException {
        settings = com.google.android.gms.ads.internal.util.JsonUtils.readObject(reader);
    }
}

package com.google.android.gms.internal.ads;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: one ad config of a server response, read whole from the reader.
 */
public class AdConfig {
    public final JSONObject config;

    public AdConfig(JsonReader reader) throws IOException, JSONException {
        config = com.google.android.gms.ads.internal.util.JsonUtils.readObject(reader);
    }
}

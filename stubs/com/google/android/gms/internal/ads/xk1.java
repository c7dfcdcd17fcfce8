package com.google.android.gms.internal.ads;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: one ad config of a server response, read whole from the reader.
 */
public class xk1 {
    public final JSONObject a;

    public xk1(JsonReader reader) throws IOException, JSONException {
        a = com.google.android.gms.ads.internal.util.j0.l(reader);
    }
}

package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/**
 * Stand-in: one action of a server response, its name and its info (null when it had none).
 */
public class kl1 {
    public final String a;
    public final JSONObject b;

    public kl1(String name, JSONObject info) {
        a = name;
        b = info;
    }
}

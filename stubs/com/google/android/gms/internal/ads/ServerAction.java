package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/**
 * Stand-in: one action of a server response, its name and its info (null when it had none).
 */
public class ServerAction {
    public final String name;
    public final JSONObject info;

    public ServerAction(String name, JSONObject info) {
        this.name = name;
        this.info = info;
    }
}

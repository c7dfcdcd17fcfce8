package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: what an ad request carries.
 */
public class AdRequest {
    /**
     * This stub exposes what a request carries as public fields; the public AdRequest keeps them
     * private behind getter methods.
     */
    public final List<String> testDevices;
    public final Map<Class<?>, Bundle> networkExtras;
    public final Boolean tagForChild;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        networkExtras = builder.networkExtras;
        tagForChild = builder.tagForChild;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private Boolean tagForChild;

        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Tags the request as directed at children. */
        public Builder tagForChildDirectedTreatment(boolean child) {
            tagForChild = child;
            return this;
        }

        /** Adds extras for an ad network adapter. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

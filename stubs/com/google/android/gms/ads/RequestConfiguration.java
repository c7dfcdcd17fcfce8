/*
 * Keeps three request settings, defaulting to -1, -1 and empty; its setters accept any value,
 * while the library's builder ignores values outside its constants.
 */
package com.google.android.gms.ads;

/**
 * Stand-in: the settings that go with every ad request.
 */
public class RequestConfiguration {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;
    public final String maxAdContentRating;

    private RequestConfiguration(Builder builder) {
        tagForChildDirectedTreatment = builder.childDirected;
        tagForUnderAgeOfConsent = builder.underAge;
        maxAdContentRating = builder.rating;
    }

    /** A builder holding these settings. */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.childDirected = tagForChildDirectedTreatment;
        builder.underAge = tagForUnderAgeOfConsent;
        builder.rating = maxAdContentRating;
        return builder;
    }

    public static class Builder {
        private int childDirected = -1;
        private int underAge = -1;
        private String rating = "";

        /** Child-directed treatment. */
        public Builder setTagForChildDirectedTreatment(int value) {
            childDirected = value;
            return this;
        }

        /** Under the age of consent. */
        public Builder setTagForUnderAgeOfConsent(int value) {
            underAge = value;
            return this;
        }

        /** Highest content rating of the ads. */
        public Builder setMaxAdContentRating(String value) {
            rating = value;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: a request for the placeholder ad of the AdView stand-in.
 */
public class AdRequest {

    public static class Builder {
        /**
         * The device id is ignored here; AdMob serves test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

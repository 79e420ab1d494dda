package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (not served by any registry this project reaches).
 * A request carries nothing: the stand-in fetches no ads.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

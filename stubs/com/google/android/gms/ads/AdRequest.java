// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest and its Builder: an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    /** Code of a load that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

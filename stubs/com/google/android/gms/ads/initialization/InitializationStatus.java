// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus: handed to the initialize callback.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/*
 * Checks write access to external storage and asks for it when it is missing. On API 23 and later,
 * a missing grant returns false at once, after showing either a rationale dialog whose YES button
 * sends the request or the system prompt directly. The user's answer arrives later through the
 * Activity's permission callback with request code 123. Earlier versions grant the permission at
 * install time, so true is returned.
 */
package com.obnefen.babyfree.clases;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.R;

public class checkPermission {
    // check for permission
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;

    /**
     * c must be an Activity, since it is cast for the rationale check and for the request.
     */
    public boolean checkPermissions(Context c) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // This is true when the user refused the permission before without blocking
                // further prompts.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(c);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(c.getString(R.string.app_name));
                    alertBuilder.setMessage(c.getString(R.string.izin));
                    alertBuilder.setPositiveButton("YES", (dialogInterface, which) -> ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE));
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                // false is returned before the user has answered, so callers must not treat it as
                // a final refusal.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}

/*
 * Stand-in for the repackaged Android support library's ActivityCompat (org.cyritra.support.v4),
 * not to be had: only the permission-result callback its users implement; the platform's own
 * Activity.onRequestPermissionsResult delivers to it.
 */
package org.cyritra.support.v4.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

// Stand-in for the support library's ActivityCompat: only its permission-result callback interface.
package android.support.v4.app;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

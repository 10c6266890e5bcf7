// Stand-in for the support library's v7 AlertDialog: its Builder wraps the framework
// android.app.AlertDialog.Builder (b(int) icon, a(int) title, b(CharSequence) message,
// a(int, listener) positive button, b(int, listener) negative button, c() show).
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setIcon */
        public Builder b(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        /** setTitle */
        public Builder a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** setMessage */
        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** show: creates, shows and returns the framework dialog. */
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}

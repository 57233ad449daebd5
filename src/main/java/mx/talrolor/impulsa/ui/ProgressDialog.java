package mx.talrolor.impulsa.ui;

import android.app.Activity;

/**
 * Shows one progress dialog at a time over the waits for the server.
 */
public class ProgressDialog {

    static android.app.ProgressDialog dialog;

    public static void show(Activity activity, String message) {
        clear();
        dialog = android.app.ProgressDialog.show(activity, null, message, true, false);
    }

    /**
     * Dismisses the dialog shown, if any.
     */
    public static void clear() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Builds, configures and shows a progress dialog in one call, returning it so the caller can
 * dismiss it later.
 */
package cn.lanbedor.ppyy.alipay;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseHelper {

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
                                              boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // Shown before returning, so the caller gets a dialog that is already on screen.
        dialog.show();
        return dialog;
    }
}

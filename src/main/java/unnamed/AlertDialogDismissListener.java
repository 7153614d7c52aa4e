/*
 * Reports -1 to the page when the alert closes while the shared model still shows no pressed
 * button, so a close by button is not reported a second time.
 */
package unnamed;

import android.content.DialogInterface;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * An alert closed without a button press (back key) tells the page -1.
 */
public final class AlertDialogDismissListener implements DialogInterface.OnDismissListener {
    private final AlertDialogModel model;
    private final JsFunctionCallback callback;

    public AlertDialogDismissListener(AlertDialogModel model, JsFunctionCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (model.pressedIndex < 0 && callback != null) {
            callback.callback(-1);
        }
    }
}

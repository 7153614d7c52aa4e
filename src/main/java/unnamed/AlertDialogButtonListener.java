/*
 * Click handler for one alert button: records the button's index in the shared model, reports it
 * to the page, then dismisses the alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * A button of an alert: tells the page its index (the button's tag), then closes the alert.
 */
public final class AlertDialogButtonListener implements View.OnClickListener {
    private final AlertDialogModel model;
    private final JsFunctionCallback callback;
    private final TextView button;
    private final AlertDialog dialog;

    public AlertDialogButtonListener(AlertDialogModel model, JsFunctionCallback callback, TextView button, AlertDialog dialog) {
        this.model = model;
        this.callback = callback;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer. Setting the index before dismiss lets the dismiss listener
        // see that a button was pressed and stay silent.
        model.pressedIndex = (Integer) button.getTag();
        if (callback != null) {
            callback.callback(model.pressedIndex);
        }
        dialog.dismiss();
    }
}

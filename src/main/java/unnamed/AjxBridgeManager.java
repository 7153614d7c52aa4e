/*
 * Holds one JsBridge in a process-wide singleton. initOrder reads the order id from the page's
 * JSON and ends the listener being replaced. It then registers a new NaviOrderStateListener in
 * OrderListenerManager and on the page's sctx module. Afterwards the manager's map, its active
 * listener and the module all point to the same new listener.
 */
package unnamed;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import galvazo.com.blm.business.sctx.ModuleSCTX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the JS pages and the app's navigation side.
 */
public final class AjxBridgeManager {
    private static final AjxBridgeManager INSTANCE = new AjxBridgeManager();
    public JsBridge jsBridge;

    public static AjxBridgeManager getInstance() {
        return INSTANCE;
    }

    public static final class JsBridge {
        /**
         * Makes the order's listener and hands it to the page's sctx module. The listener it
         * replaces, the module's own or else the one of the same order, is ended first.
         */
        public void initOrder(IAjxContext context, String jsonStr) {
            try {
                // A missing orderId key yields optString's default instead of an exception.
                String orderId = new JSONObject(jsonStr).optString("orderId");
                ModuleSCTX module = (ModuleSCTX) Ajx.getInstance().getModule(context, ModuleSCTX.MODULE_NAME);
                OrderListenerManager manager = OrderListenerManager.getInstance();
                OrderStateChangeListener previous = module.mOnOrderStateChangeListener != null
                        ? module.mOnOrderStateChangeListener : manager.getListener(orderId);
                if (previous != null) {
                    ((NaviOrderStateListener) previous).stop();
                    // Removing by value drops the old listener under whatever key holds it,
                    // including when it came from the module under a different order id.
                    manager.listeners.values().remove(previous);
                }
                NaviOrderStateListener listener = new NaviOrderStateListener(orderId);
                // put replaces any entry already held for the same order.
                manager.listeners.put(orderId, listener);
                manager.activeListener = listener;
                module.setOrderStateChangeListener(listener);
            } catch (JSONException | ReflectiveOperationException e) {
                // A malformed JSON string fails at parsing, before the manager or the module is
                // changed.
                e.printStackTrace();
            }
        }
    }
}

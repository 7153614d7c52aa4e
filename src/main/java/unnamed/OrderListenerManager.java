/*
 * A process-wide singleton holding order listeners keyed by order id and the one marked active.
 * AjxBridgeManager fills both, and getListener returns null for an unknown id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The order listeners by order id, and the one of the order being driven.
 */
public final class OrderListenerManager {
    private static final OrderListenerManager INSTANCE = new OrderListenerManager();
    public final Map<String, OrderStateChangeListener> listeners = new HashMap<>();
    public OrderStateChangeListener activeListener;

    public static OrderListenerManager getInstance() {
        return INSTANCE;
    }

    public OrderStateChangeListener getListener(String orderId) {
        return listeners.get(orderId);
    }
}

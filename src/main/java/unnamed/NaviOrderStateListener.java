/*
 * Implements the order interface by storing what each setter receives in public fields and calling
 * the matching page callback for a few events. setOrderState, switchParallelRoad and
 * reCalculateNaviRoute call their callbacks. startNavi and stop also update
 * NaviAjxListenerManager's mode and notify its navi-mode listeners. AjxBridgeManager makes one per
 * order and calls stop on the one it replaces, so the shared mode does not stay at navi.
 */
package unnamed;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of navigation for one order. It keeps what it would hand to the navigation SDK
 * and the JS callbacks of the page; the events it gets call the callbacks they name.
 */
public class NaviOrderStateListener implements OrderStateChangeListener {
    public final String orderId;
    /**
     * Last state given to setOrderState, either directly or through setPassengersWay.
     */
    public int orderState;
    public String passengersWay;
    public double orderPrice;
    public long driverArriveTime;
    /**
     * True from startNavi until stop; stopNavi does not clear it.
     */
    public boolean navigating;
    /**
     * Cleared only by stopNavi(true); stop leaves it set.
     */
    public boolean naviDisplayed;
    public String routeInfo;
    /**
     * Held in left, top, right, bottom order.
     */
    public int[] routePreviewPadding;
    public int autoRoutePreviewDelay;
    public String iconVisibility;
    public boolean initDriveRouteShown;
    public String orderVia;
    public int parallelRoadIndex;
    public int destinationFenceRadius;
    public boolean multipleRouteNaviMode;
    public String naviCustomView;
    public String naviIcon;
    public String naviBottomMessage;
    public String naviCenterParams;
    public JsFunctionCallback statusCallback;
    public JsFunctionCallback gpsWeakCallback;
    public JsFunctionCallback driverRouteChangeCallback;
    public JsFunctionCallback driverNaviInfoCallback;
    public JsFunctionCallback parallelRoadCallback;
    public JsFunctionCallback calculateNaviRouteListener;
    public JsFunctionCallback viaEtaCallback;
    /**
     * One callback per event type; adding another for the same type replaces the earlier one.
     */
    public final Map<Integer, JsFunctionCallback> eventListeners = new HashMap<>();

    public NaviOrderStateListener(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void logMessage(String msg) {
        // Prefixes the order id so that log lines of several orders can be told apart.
        NativeBridge.logEvent("sdk", "orderListener", orderId + " " + msg);
    }

    @Override
    public void setStatusCallback(JsFunctionCallback callback) {
        statusCallback = callback;
    }

    @Override
    public void removeOrderStatusCallback() {
        statusCallback = null;
    }

    @Override
    public void setOrderPrice(double price) {
        orderPrice = price;
    }

    @Override
    public void setOrderState(int state) {
        orderState = state;
        // The page gets the order id and the new state; with no callback set, the state is still
        // stored.
        if (statusCallback != null) {
            statusCallback.callback(orderId, state);
        }
    }

    @Override
    public void setPassengersWay(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key gives an empty way and state 0, and that 0 still reaches the status
            // callback.
            passengersWay = jsonObject.optString("passengersWay");
            setOrderState(jsonObject.optInt("orderState"));
        } catch (JSONException e) {
            // Bad JSON changes nothing, because parsing fails before either field is written.
            e.printStackTrace();
        }
    }

    @Override
    public void setDriverArriveTime(long time) {
        driverArriveTime = time;
    }

    /**
     * protocolCallback learns whether the driver already agreed to the navigation protocol
     * (setting "navi_protocol_agreed").
     */
    @Override
    public void startNavi(String orderId, JsFunctionCallback callback, Callback<Boolean> protocolCallback, String routeInfo) {
        this.routeInfo = routeInfo;
        navigating = true;
        naviDisplayed = true;
        // Order matters: the mode is set and its listeners are told before the protocol answer and
        // the page's callback run.
        setNaviMode("navi");
        // protocolCallback must not be null, since it is called without the null check that
        // callback gets.
        protocolCallback.callback(SpConfig.prefs.getBoolean("navi_protocol_agreed", false));
        if (callback != null) {
            callback.callback(true);
        }
    }

    /**
     * Ends the navigation, if it runs.
     */
    public void stop() {
        // Repeat calls do nothing; only the first call after a start resets the mode.
        if (navigating) {
            navigating = false;
            setNaviMode("none");
        }
    }

    private void setNaviMode(String mode) {
        NaviAjxListenerManager manager = NaviAjxListenerManager.getInstance();
        // inNavi copies navigating, so navigating must be changed before this is called.
        manager.inNavi = navigating;
        manager.naviMode = mode;
        // Iterating over a copy lets listeners unregister during the call.
        for (JsFunctionCallback listener : new ArrayList<>(manager.naviModeListeners)) {
            listener.callback(mode);
        }
    }

    @Override
    public void stopNavi(boolean isStopNaviDisplay) {
        // A false argument changes nothing. In both cases navigating stays true, so the shared
        // mode stays at navi.
        if (isStopNaviDisplay) {
            naviDisplayed = false;
        }
    }

    @Override
    public void showProtocol() {
        // Goes to every common listener of the manager, with this order's id as data, rather than
        // to this order's own callbacks.
        NaviAjxListenerManager.getInstance().dispatchEvent("showProtocol", orderId);
    }

    @Override
    public void routePreview(int left, int top, int right, int bottom) {
        // A new array on each call; for example, routePreview(20, 100, 20, 300) stores {20, 100,
        // 20, 300}.
        routePreviewPadding = new int[]{left, top, right, bottom};
    }

    @Override
    public void autoRoutePreview(int delayTime) {
        autoRoutePreviewDelay = delayTime;
    }

    @Override
    public void setIconVisibility(String json) {
        iconVisibility = json;
    }

    @Override
    public void showInitDriveRoute() {
        initDriveRouteShown = true;
    }

    @Override
    public void hideInitDriveRoute() {
        initDriveRouteShown = false;
    }

    @Override
    public void setOrderVia(String orderId, String json) {
        // The JSON is kept for this listener whatever orderId is passed.
        orderVia = json;
    }

    @Override
    public void setGpsWeakCallback(JsFunctionCallback callback) {
        gpsWeakCallback = callback;
    }

    @Override
    public void setDriverRouteChangeCallback(JsFunctionCallback callback) {
        driverRouteChangeCallback = callback;
    }

    @Override
    public void removeDriverRouteChangeCallback() {
        driverRouteChangeCallback = null;
    }

    @Override
    public void setDriverNaviInfoCallback(JsFunctionCallback callback) {
        driverNaviInfoCallback = callback;
    }

    @Override
    public void removeDriverNaviInfoCallback() {
        driverNaviInfoCallback = null;
    }

    @Override
    public void addEventListener(int type, JsFunctionCallback callback) {
        eventListeners.put(type, callback);
    }

    @Override
    public void setParallelRoadCallback(JsFunctionCallback callback) {
        parallelRoadCallback = callback;
    }

    @Override
    public void removeParallelRoadCallback() {
        parallelRoadCallback = null;
    }

    @Override
    public void switchParallelRoad(int index) {
        // The index is stored even when no callback is set.
        parallelRoadIndex = index;
        if (parallelRoadCallback != null) {
            parallelRoadCallback.callback(index);
        }
    }

    @Override
    public void setDestinationFenceRadius(int radius) {
        destinationFenceRadius = radius;
    }

    @Override
    public void setCalculateNaviRouteListener(JsFunctionCallback callback) {
        calculateNaviRouteListener = callback;
    }

    @Override
    public void removeCalculateNaviRouteListener() {
        calculateNaviRouteListener = null;
    }

    @Override
    public void reCalculateNaviRoute() {
        // Only tells the page, with the order id; with no listener set, the request does nothing.
        if (calculateNaviRouteListener != null) {
            calculateNaviRouteListener.callback(orderId);
        }
    }

    @Override
    public void setMultipleRouteNaviMode(boolean isShowDestinationDir) {
        multipleRouteNaviMode = isShowDestinationDir;
    }

    @Override
    public void setNaviCustomView(String json) {
        naviCustomView = json;
    }

    @Override
    public void resetNaviCustomView(String json) {
        // Clears the custom view back to null.
        naviCustomView = null;
    }

    @Override
    public void setNaviIcon(String id) {
        naviIcon = id;
    }

    @Override
    public void setNaviBottomMessage(String json) {
        naviBottomMessage = json;
    }

    @Override
    public void updateNaviCenterParams(String json) {
        naviCenterParams = json;
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback callback) {
        viaEtaCallback = callback;
    }
}

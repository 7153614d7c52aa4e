/*
 * The contract that the sctx module calls for one order. NaviOrderStateListener implements it by
 * storing the values it gets and calling page callbacks. Each set and remove pair works on a
 * single slot, so a new set replaces the earlier callback.
 */
package unnamed;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The navigation side of one order, as the sctx module drives it.
 */
public interface OrderStateChangeListener {
    String getOrderId();

    void logMessage(String msg);

    void setStatusCallback(JsFunctionCallback callback);

    void removeOrderStatusCallback();

    void setOrderPrice(double price);

    void setOrderState(int state);

    void setPassengersWay(String json);

    void setDriverArriveTime(long time);

    /**
     * In NaviOrderStateListener, callback gets true after the mode changes, and protocolCallback
     * must be non-null.
     */
    void startNavi(String orderId, JsFunctionCallback callback, Callback<Boolean> protocolCallback, String routeInfo);

    /**
     * In NaviOrderStateListener only a true argument has any effect, and navigation counts as
     * still running afterwards.
     */
    void stopNavi(boolean isStopNaviDisplay);

    void showProtocol();

    void routePreview(int left, int top, int right, int bottom);

    void autoRoutePreview(int delayTime);

    void setIconVisibility(String json);

    void showInitDriveRoute();

    void hideInitDriveRoute();

    void setOrderVia(String orderId, String json);

    void setGpsWeakCallback(JsFunctionCallback callback);

    void setDriverRouteChangeCallback(JsFunctionCallback callback);

    void removeDriverRouteChangeCallback();

    void setDriverNaviInfoCallback(JsFunctionCallback callback);

    void removeDriverNaviInfoCallback();

    /**
     * Holds one callback per type in NaviOrderStateListener; a later add for the same type
     * replaces the earlier one.
     */
    void addEventListener(int type, JsFunctionCallback callback);

    void setParallelRoadCallback(JsFunctionCallback callback);

    void removeParallelRoadCallback();

    void switchParallelRoad(int index);

    void setDestinationFenceRadius(int radius);

    void setCalculateNaviRouteListener(JsFunctionCallback callback);

    void removeCalculateNaviRouteListener();

    /**
     * In NaviOrderStateListener this calls the listener set by setCalculateNaviRouteListener with
     * the order id, and does nothing when none is set.
     */
    void reCalculateNaviRoute();

    void setMultipleRouteNaviMode(boolean isShowDestinationDir);

    void setNaviCustomView(String json);

    void resetNaviCustomView(String json);

    void setNaviIcon(String id);

    void setNaviBottomMessage(String json);

    void updateNaviCenterParams(String json);

    void setViaEtaCallback(JsFunctionCallback callback);
}

/*
 * Exposes a JS-callable module named "sctx" whose methods mostly forward order and navigation
 * requests to the current OrderStateChangeListener, and do nothing while that listener is null.
 * The status and GPS-weak callbacks are also kept in fields, and only the status callback is
 * re-applied when setOrderStateChangeListener attaches a listener later. Navigation-mode, map-mode
 * and common callbacks go into the shared NaviAjxListenerManager lists, and each new one replaces
 * this module's previous entry. It also builds a custom alert dialog, configures
 * HistoryLocationManager and edits the shared SdkTtsManager entry list. onModuleDestroy detaches
 * the callbacks from the listener and then drops the listener.
 */
package galvazo.com.blm.business.sctx;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.gaodehuaian.driver.common.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NaviOrderStateListener;
import unnamed.NaviAjxListenerManager;
import unnamed.AlertDialogModel;
import unnamed.AlertDialogButtonListener;
import unnamed.AlertDialogDismissListener;
import unnamed.OrderStateChangeListener;
import unnamed.OrderListenerManager;
import unnamed.SdkTtsEntry;
import unnamed.SdkTtsManager;
import unnamed.ActivityTracker;
import unnamed.HistoryLocationManager;
import unnamed.HistoryLocationConfig;
import unnamed.NaviMapManager;
import unnamed.AjxBridgeManager;
import unnamed.NativeBridge;
import unnamed.SpConfig;

/**
 * Registers the class under MODULE_NAME, the name the JS side uses to reach these annotated
 * methods.
 */
@AjxModule(ModuleSCTX.MODULE_NAME)
public class ModuleSCTX extends AbstractModule {
    public static final String MODULE_NAME = "sctx";
    public final int appNameResId = R.string.old_app_name;
    // 保存上次的via
    private String mLastOrderVia = null;

    /**
     * Starts true and is overwritten by the listener through setIsNotNeedShowProtocolCallback.
     * While it is false, isInNavi reports true and stopNavi shows the protocol.
     */
    private boolean isNotNeedShowProtocol = true;
    // 传给startNavi，用于回写是否无需展示隐私协议
    public Callback setIsNotNeedShowProtocolCallback = new Callback() {
        @Override
        public void callback(Object o) {
            // Unboxing cast: a null argument throws NullPointerException and a non-Boolean value
            // throws ClassCastException, so the listener must pass a Boolean.
            isNotNeedShowProtocol = (Boolean) o;
        }

        // Errors are ignored, so the flag keeps its previous value.
        @Override
        public void error(Throwable throwable, boolean b) {

        }
    };
    /**
     * Field initializers run after the super(context) call, so the base class is already set up
     * when getNativeContext() is called here.
     */
    private Context mContext = getNativeContext();
    // 状态改变的回调
    private JsFunctionCallback mOrderStatusJsFunctionCallback;
    private JsFunctionCallback mNaviModeChangeListener;
    private JsFunctionCallback mNaviMapModeListener;
    private JsFunctionCallback mGpsWeakCallback;
    private JsFunctionCallback mCommonListener;
    /**
     * Set from outside through setOrderStateChangeListener and nulled in onModuleDestroy. Almost
     * every bridge method checks it for null first and does nothing without it.
     */
    public OrderStateChangeListener mOnOrderStateChangeListener;

    public ModuleSCTX(IAjxContext context) {
        super(context);
        // The trace pair wraps a getJsPath() call whose result is discarded.
        NativeBridge.traceStart();
        getContext().getJsPath();
        NativeBridge.traceEnd();
    }

    /**
     * 设置订单监听器
     */
    public void setOrderStateChangeListener(OrderStateChangeListener listener) {
        this.mOnOrderStateChangeListener = listener;
        // Replays the status callback if JS registered one before this listener arrived. Passing a
        // null listener just clears the field.
        if (this.mOrderStatusJsFunctionCallback != null && this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setStatusCallback(this.mOrderStatusJsFunctionCallback);
        }
    }

    @AjxMethod("initOrder")
    public void initOrderInfo(String jsonStr) {
        // Builds a diagnostic event describing the order and device. Everything in this try only
        // logs, so a failure here never blocks the initOrder call below it.
        try {
            JSONObject logObject = new JSONObject();
            // Falls back to the default text when the preference is missing.
            String coldBootPatchVersion = SpConfig.prefs.getString("SP_TINKER_COLD_BOOT_VERSION", "冷启动补丁版本获取失败");
            logObject.put("orderInfo", jsonStr);
            logObject.put("action", "ModuleSCTX.initOrder");
            logObject.put("coldBootPatchVersion", coldBootPatchVersion);
            logObject.put("terminalId", "-1");
            // Reads the ADB setting with a default of 0, so an absent setting logs false. Any
            // value above zero logs true.
            logObject.put("enableAdb", Settings.Secure.getInt(getNativeContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0);

            // The "case" values are only labels in the log. Neither branch destroys a listener;
            // each only writes a log message.
            if (mOnOrderStateChangeListener != null) {
                mOnOrderStateChangeListener.logMessage("StateChangeListener not null");
                logObject.put("case", "mOnOrderStateChangeListener.destroy");
            } else {
                // A malformed jsonStr throws JSONException here. It is caught below, and the order
                // is still forwarded to the bridge.
                JSONObject jsonObject = new JSONObject(jsonStr);
                String orderId = jsonObject.optString("orderId");
                OrderStateChangeListener listener = OrderListenerManager.getInstance().getListener(orderId);
                if (listener != null) {
                    listener.logMessage("getListener by orderId not null");
                }
                logObject.put("case", "listener.destroy");
                logObject.put("listener", String.valueOf(listener));
            }
            NativeBridge.logEvent("sdk", "initOrder", logObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the bridge gets the order even when building the log failed.
        AjxBridgeManager.getInstance().jsBridge.initOrder(this.getContext(), jsonStr);
    }

    @AjxMethod("updateOrder")
    public void updateOrderInfo(String jsonStr) {
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
        // Null or empty input is ignored entirely.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // 订单号
                String orderId = jsonObject.optString("orderId");
                // 价格
                double price = jsonObject.optDouble("price");
                if (this.mOnOrderStateChangeListener != null) {
                    this.mOnOrderStateChangeListener.setOrderPrice(price);  // 用listener去处理
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @AjxMethod("setOrderState")
    public void setOrderState(String jsonStr) {
        // Collects a result code on each path. The finally block reports it whether the method
        // returns early, finishes or throws.
        HashMap map = new HashMap();
        try {
            map.put("action", "sctx.setOrderState");
            map.put("msg", jsonStr);
            // Returning here still runs the finally block, so the event is reported with code
            // "jsonStr == null".
            if (TextUtils.isEmpty(jsonStr)) {
                map.put("code", "jsonStr == null");
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            // 订单号
            String orderId = jsonObject.optString("orderId");
            // optInt defaults to 0, so a missing orderState is handled the same as an explicit 0
            // and is reported with code "orderState == 0".
            int orderState = jsonObject.optInt("orderState");

            if (!TextUtils.isEmpty(orderId) && orderState != 0) {
                // The listener is looked up by order id in the shared manager, not taken from this
                // module's field. So this works even before setOrderStateChangeListener has been
                // called.
                OrderStateChangeListener listener = OrderListenerManager.getInstance().getListener(orderId);
                if (listener == null) {
                    map.put("code", "listener==null");
                    return;
                }

                // Rejects a listener registered for a different order and records that listener's
                // own id in the code.
                if (!orderId.equals(listener.getOrderId())) {
                    NativeBridge.traceStart();
                    NativeBridge.traceEnd();
                    map.put("code", "orderId==" + listener.getOrderId());
                    return;
                }

                JSONArray passengersWay = jsonObject.optJSONArray("passengersWay");
                // A non-empty passengersWay array sends the whole JSON text to setPassengersWay,
                // and the numeric state is not applied separately. Example:
                // {"orderId":"A","orderState":3,"passengersWay":[]} has an empty array, so
                // setOrderState(3) is called instead.
                if (passengersWay != null && passengersWay.length() > 0) {
                    listener.setPassengersWay(jsonStr);
                } else {
                    listener.setOrderState(orderState);
                }
            } else {
                map.put("code", "orderState == 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            NativeBridge.reportEvent("ajx", "sdkSetOrderState", map);
        }
    }

    @AjxMethod("setDriverArriveTime")
    public void setDriverArriveTime(long time) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setDriverArriveTime(time);
        }
    }

    /**
     * Hands the listener setIsNotNeedShowProtocolCallback so it can write back whether the privacy
     * protocol must be shown. isInNavi and stopNavi later depend on that flag.
     */
    @AjxMethod("startNavi")
    public void startNavi(String orderId, JsFunctionCallback callback, String routeInfo) {
        NativeBridge.traceStart();
        getContext().getJsPath();
        NativeBridge.traceEnd();
        if (mOnOrderStateChangeListener != null) {
            // 设置需不需要显示隐私协议的回调
            mOnOrderStateChangeListener.startNavi(orderId, callback, setIsNotNeedShowProtocolCallback, routeInfo);
        }
    }

    @AjxMethod("stopNavi")
    public void stopNavi(Boolean isStopNaviDisplay) {
        // The onStopNavi event is dispatched first, on every call, even when navigation is not
        // running.
        NaviAjxListenerManager.getInstance().dispatchEvent("onStopNavi", null);
        if (isInNavi()) {
            if (mOnOrderStateChangeListener != null) {
                ((NaviOrderStateListener) mOnOrderStateChangeListener).stop();
            } else {
                // With no module listener, the manager's active listener is stopped instead. If
                // there is none, nothing else can act, because the block below also needs the
                // module listener.
                if (OrderListenerManager.getInstance().activeListener == null) {
                    // 如果没有活动的Listener，则不需要执行后续的代码了
                    return;
                }
                ((NaviOrderStateListener) OrderListenerManager.getInstance().activeListener).stop();
            }
        }

        if (mOnOrderStateChangeListener != null) {
            // A pending protocol (flag false) is shown once navigation stops.
            if (!isNotNeedShowProtocol) {
                mOnOrderStateChangeListener.showProtocol();
            }
            // Guards against a null Boolean from JS before unboxing. Only an explicit true
            // forwards the request.
            if (isStopNaviDisplay != null && isStopNaviDisplay) {
                mOnOrderStateChangeListener.stopNavi(isStopNaviDisplay);
            }
        }
    }

    /**
     * 判断当前是否处于导航中
     */
    @AjxMethod(value = "isInNavi", invokeMode = "sync")
    public boolean isInNavi() {
        // A pending protocol counts as being in navigation, whatever the manager reports. This
        // also makes routePreview do nothing and getNaviMode return the manager's mode.
        if(!isNotNeedShowProtocol){
            return true;
        }
        return NaviAjxListenerManager.getInstance().inNavi;
    }

    /**
     * 路径预览
     */
    @AjxMethod("routePreview")
    public void routePreview(String jsonstr) {
        // Route preview is applied only outside navigation.
        if (!isInNavi()) {
            if (mOnOrderStateChangeListener != null) {
                try {
                    JSONObject dataJson = new JSONObject(jsonstr);
                    // Missing offsets default to 0. Each offset is converted from standard units
                    // to pixels and then truncated by the int cast, so a converted 12.7 px becomes
                    // 12.
                    double left = dataJson.optDouble("leftOffSet", 0);
                    double top = dataJson.optDouble("topOffSet", 0);
                    double right = dataJson.optDouble("rightOffSet", 0);
                    double bottom = dataJson.optDouble("bottomOffSet", 0);
                    left = DimensionUtils.standardUnitToPixelPrecise((float) left);
                    top = DimensionUtils.standardUnitToPixelPrecise((float) top);
                    right = DimensionUtils.standardUnitToPixelPrecise((float) right);
                    bottom = DimensionUtils.standardUnitToPixelPrecise((float) bottom);
                    mOnOrderStateChangeListener.routePreview((int) left, (int) top, (int) right, (int) bottom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @AjxMethod("autoRoutePreview")
    public void autoRoutePreview(String jsonstr) {
        if (mOnOrderStateChangeListener != null) {
            try {
                JSONObject dataJson = new JSONObject(jsonstr);
                // -1 tells the listener that auto preview is off. Example:
                // {"enable":true,"interval":5000} passes 5000, and {"enable":false} passes -1.
                int delayTime = -1;
                // getBoolean and getInt throw when a key is missing. The exception is caught, so
                // the listener is not called at all.
                if (dataJson.getBoolean("enable")) {
                    delayTime = dataJson.getInt("interval");
                }
                mOnOrderStateChangeListener.autoRoutePreview(delayTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @AjxMethod("setIconVisibility")
    public void setIconVisibility(String jsonstr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setIconVisibility(jsonstr);
        }
    }

    @AjxMethod("showInitDriveRoute")
    public void showInitDriveRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.showInitDriveRoute();
        }
    }

    @AjxMethod("hideInitDriveRoute")
    public void hideInitDriveRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.hideInitDriveRoute();
        }
    }

    @AjxMethod("setOrderVia")
    public void setOrderVia(String orderId, String jsonStr) {
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // Skips an exact repeat of the last via string unless it asks for the route
                // message to be uploaded again.
                if (jsonStr.equals(mLastOrderVia)) {
                    // 内容未变时，仅isUploadRouteMsg为true才重新设置
                    if (!new JSONObject(jsonStr).optBoolean("isUploadRouteMsg", false)) {
                        return;
                    }
                }

                if (this.mOnOrderStateChangeListener != null) {
                    // The last via is recorded only when a listener exists, so a call made without
                    // a listener does not block the same string from being applied later.
                    mLastOrderVia = jsonStr;
                    this.mOnOrderStateChangeListener.setOrderVia(orderId, jsonStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @AjxMethod("setGpsWeakCallback")
    public void setAjxGpsWeakCallback(JsFunctionCallback callback) {
        // Kept in a field and cleared in onModuleDestroy. Unlike the status callback, it is not
        // replayed to a listener attached later.
        mGpsWeakCallback = callback;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setGpsWeakCallback(callback);
        }
    }

    /**
     * 设置订单状态回调
     */
    @AjxMethod("setOrderStatusCallback")
    public void setAjxOrderStatusCallback(JsFunctionCallback callback) {
        // Cached before forwarding so that setOrderStateChangeListener can apply it to a listener
        // that does not exist yet.
        this.mOrderStatusJsFunctionCallback = callback;
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setStatusCallback(callback);
        }
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
    }

    @AjxMethod("removeOrderStatusCallback")
    public void removeAjxOrderStatusCallback() {
        // Clearing the cache also stops a later setOrderStateChangeListener from replaying the old
        // callback.
        this.mOrderStatusJsFunctionCallback = null;
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.removeOrderStatusCallback();
        }
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
    }

    /**
     * 带订单时司机路线变化回调
     */
    @AjxMethod("setDriverRouteChangeCallback")
    public void setDriverRouteChangeCallback(JsFunctionCallback callback) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setDriverRouteChangeCallback(callback);
        }
    }

    @AjxMethod("removeDriverRouteChangeCallback")
    public void removeDriverRouteChangeCallback() {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.removeDriverRouteChangeCallback();
        }
    }

    /**
     * 设置导航信息回调
     */
    @AjxMethod("setDriverNaviInfoCallback")
    public void setDriverNaviInfoCallback(JsFunctionCallback callback) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setDriverNaviInfoCallback(callback);
        }
    }

    @AjxMethod("removeDriverNaviInfoCallback")
    public void removeDriverNaviInfoCallback() {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.removeDriverNaviInfoCallback();
        }
    }

    @AjxMethod("addEventListener")
    public void addEventListener(String jsonStr, JsFunctionCallback callback) {
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing "type" gives -1, and that request is ignored rather than registered.
                int type = jsonObject.optInt("type", -1);
                if (type != -1 && this.mOnOrderStateChangeListener != null) {
                    this.mOnOrderStateChangeListener.addEventListener(type, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @AjxMethod("setParallelRoadCallback")
    public void setNaviParallelRoadCallback(JsFunctionCallback callback) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setParallelRoadCallback(callback);
        }
    }

    @AjxMethod("removeParallelRoadCallback")
    public void removeNaviParallelRoadCallback() {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.removeParallelRoadCallback();
        }
    }

    @AjxMethod("switchParallelRoad")
    public void switchParallelRoad(double roadIndex) {
        // JS numbers arrive as double. The cast truncates toward zero, so 1.9 selects road 1.
        int index = (int) roadIndex;
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.switchParallelRoad(index);
        }
    }


    @AjxMethod("setDestinationFenceRadius")
    public void setDestinationFenceRadius(int radius) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setDestinationFenceRadius(radius);
        }

    }

    @AjxMethod("addCalculateNaviRouteListener")
    public void setCalculateNaviRouteListener(JsFunctionCallback callback) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setCalculateNaviRouteListener(callback);
        }
    }

    @AjxMethod("removeCalculateNaviRouteListener")
    public void removeCalculateNaviRouteListener() {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.removeCalculateNaviRouteListener();
        }
    }

    @AjxMethod("setNaviModeChangeListener")
    public void setNaviModeChangeListener(JsFunctionCallback callback) {
        // Removing the previous callback before adding the new one makes repeated calls replace it
        // instead of piling up. Passing null only unregisters the old one.
        NaviAjxListenerManager.getInstance().removeNaviModeListener(mNaviModeChangeListener);
        mNaviModeChangeListener = callback;
        NaviAjxListenerManager listenerManager = NaviAjxListenerManager.getInstance();
        if (mNaviModeChangeListener != null) {
            listenerManager.naviModeListeners.add(mNaviModeChangeListener);
        }
    }

    @AjxMethod(value = "getNaviMode", invokeMode = "sync")
    public String getNaviMode() {
        // Returns the manager's current mode while isInNavi is true, including while the protocol
        // is pending, and "none" otherwise.
        if (isInNavi()) {
            return NaviAjxListenerManager.getInstance().naviMode;
        } else {
            return "none";
        }

    }

    @AjxMethod("setCommonListener")
    public void setCommonListener(JsFunctionCallback callback) {
        // Same replace-then-add pattern as setNaviModeChangeListener, applied to the shared common
        // listener list.
        NaviAjxListenerManager.getInstance().removeCommonListener(mCommonListener);
        mCommonListener = callback;
        NaviAjxListenerManager listenerManager = NaviAjxListenerManager.getInstance();
        if (mCommonListener != null) {
            NativeBridge.traceStart();
            NativeBridge.traceEnd();
            listenerManager.commonListeners.add(mCommonListener);
        }
    }

    @AjxMethod("setNaviMapModeListener")
    public void setNaviMapModeListener(JsFunctionCallback callback) {
        // Same replace-then-add pattern, applied to the map-mode listener list.
        NaviAjxListenerManager.getInstance().removeMapModeListener(mNaviMapModeListener);
        mNaviMapModeListener = callback;
        NaviAjxListenerManager listenerManager = NaviAjxListenerManager.getInstance();
        if (mNaviMapModeListener != null) {
            listenerManager.mapModeListeners.add(mNaviMapModeListener);
        }
    }

    @AjxMethod("reCalculateNaviRoute")
    public void reCalculateNaviRoute() {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.reCalculateNaviRoute();
        }
    }

    @AjxMethod("setMultipleRouteNaviMode")
    public void setMultipleRouteNaviMode(boolean isShowDestinationDir) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setMultipleRouteNaviMode(isShowDestinationDir);
        }
    }

    @AjxMethod("resetNaviCustomView")
    public void resetNaviCustomView(String jsonStr) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.resetNaviCustomView(jsonStr);
        }
    }

    @AjxMethod("setNaviCustomView")
    public void setNaviCustomView(String jsonStr) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setNaviCustomView(jsonStr);
        }
    }

    /**
     * Builds the dialog by hand: an outer layout holds a rounded white card, and the card holds an
     * optional title, an optional message, a 1 px divider and a row of equal-width buttons. Button
     * presses and dismissal both report through the shared model and callback. Null or empty input
     * shows nothing.
     */
    @AjxMethod("alert")
    public void alert(String jsonStr, JsFunctionCallback callback) {
        AlertDialogModel alertDialogModel = new AlertDialogModel();
        final WindowManager windowManager = (WindowManager) ActivityTracker.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // The button row height is screenHeight / 13 with integer division, so a 1920 px screen
        // gives 147 px.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (jsonStr != null && !jsonStr.equals("")) {
            String strTitle = "";
            String strMessage = "";
            try {
                // If parsing fails, the title and message stay empty and the button lists keep
                // whatever was added before the failure, and the dialog is still shown.
                JSONObject jsonObject = new JSONObject(jsonStr);
                strTitle = jsonObject.optString("title");
                strMessage = jsonObject.optString("message");
                JSONArray buttons = jsonObject.optJSONArray("buttons");
                for (int i = 0; i < buttons.length(); ++i) {
                    alertDialogModel.buttonTexts.add(buttons.optString(i));
                }
                JSONArray buttonTextColors = jsonObject.optJSONArray("buttonTextColors");
                for (int i = 0; i < buttonTextColors.length(); ++i) {
                    alertDialogModel.buttonTextColors.add(buttonTextColors.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every view is built on the activity from ActivityTracker, so a current activity must
            // exist when alert is called.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTracker.getInstance());
            AlertDialog dia = builder.create();
            LinearLayout layout = new LinearLayout(ActivityTracker.getInstance());
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setPadding(0, 0, 0, 40);

            LinearLayout child = new LinearLayout(ActivityTracker.getInstance());
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 100 px margins on each side inset the card from the screen edges. Its minimum width
            // is set to the full screen width.
            childParams.setMargins(100, 0, 100, 0);
            child.setLayoutParams(childParams);
            child.setMinimumWidth(screenWidth);
            child.setPadding(0, 40, 0, 0);
            child.setOrientation(LinearLayout.VERTICAL);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(15);
            gradientDrawable.setStroke(0, Color.WHITE);
            child.setBackgroundDrawable(gradientDrawable);

            // The title view is added only for a non-empty title, so a message-only dialog starts
            // directly with the message.
            if (strTitle != null && !strTitle.equals("")) {
                TextView tvTitle = new TextView(ActivityTracker.getInstance());
                LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
                tvTitleParams.setMargins(40, 0, 40, 30);
                tvTitle.setLayoutParams(tvTitleParams);
                tvTitle.setText(strTitle);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setTextSize(18);
                tvTitle.getPaint().setFakeBoldText(true);
                tvTitle.setGravity(Gravity.CENTER);
                child.addView(tvTitle);
            }

            if (strMessage != null && !strMessage.equals("")) {
                TextView tvMessage = new TextView(ActivityTracker.getInstance());
                LinearLayout.LayoutParams tvMessageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                tvMessageParams.gravity = Gravity.CENTER_HORIZONTAL;
                tvMessageParams.setMargins(40, 0, 40, 30);
                tvMessage.setLayoutParams(tvMessageParams);
                tvMessage.setText(strMessage);
                tvMessage.setTextColor(Color.parseColor("#8A8E99"));
                tvMessage.setTextSize(16);
                tvMessage.setGravity(Gravity.CENTER);
                child.addView(tvMessage);
            }

            // A 1 px grey line separates the text from the buttons.
            View view = new View(ActivityTracker.getInstance());
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewParams.height = 1;
            view.setLayoutParams(viewParams);
            view.setMinimumHeight(1);
            view.setBackgroundColor(Color.parseColor("#E1E4E7"));
            child.addView(view);

            LinearLayout buttonLayout = new LinearLayout(ActivityTracker.getInstance());
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.height = screenHeight / 13;
            buttonLayout.setLayoutParams(buttonLayoutParams);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Zero width with weight 1 makes every button take an equal share of the row. The same
            // params object is reused for each button.
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            tvParams.weight = 1;

            for (int i = 0; i < alertDialogModel.buttonTexts.size(); ++i) {
                TextView tvButton = new TextView(ActivityTracker.getInstance());
                // The index stored as the tag is how the click listener can tell which button was
                // pressed.
                tvButton.setTag(i);
                tvButton.setLayoutParams(tvParams);
                tvButton.setText(alertDialogModel.buttonTexts.get(i));
                // Colors are matched to buttons by index, so each button needs a parseable color
                // string at the same position in buttonTextColors.
                tvButton.setTextColor(Color.parseColor(alertDialogModel.buttonTextColors.get(i)));
                tvButton.setTextSize(16);
                tvButton.setGravity(Gravity.CENTER);
                tvButton.setOnClickListener(new AlertDialogButtonListener(alertDialogModel, callback, tvButton, dia));

                buttonLayout.addView(tvButton);
                // Separators go only between buttons, so three buttons get two vertical lines.
                if (i < alertDialogModel.buttonTexts.size() - 1) {
                    View verticalView = new View(ActivityTracker.getInstance());
                    LinearLayout.LayoutParams verticalViewParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
                    verticalViewParams.width = 1;
                    verticalView.setLayoutParams(verticalViewParams);
                    verticalView.setMinimumWidth(1);
                    verticalView.setMinimumHeight(screenHeight / 13);
                    verticalView.setBackgroundColor(Color.parseColor("#E1E4E7"));
                    buttonLayout.addView(verticalView);
                }
            }
            child.addView(buttonLayout);
            layout.addView(child);
            // Touches outside the dialog do not close it, so it closes through the buttons or
            // other means that fire the dismiss listener.
            dia.setCanceledOnTouchOutside(false);
            dia.show();
            // setContentView comes after show() because AlertDialog installs its own content when
            // first shown, which would otherwise replace the custom layout.
            dia.setContentView(layout);
            dia.setOnDismissListener(new AlertDialogDismissListener(alertDialogModel, callback));
        }
    }

    @AjxMethod("setNaviIcon")
    public void setNaviIcon(String id) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setNaviIcon(id);
        }
    }

    @AjxMethod("setNaviBottomMessage")
    public void setNaviBottomMessage(String jsonStr) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setNaviBottomMessage(jsonStr);
        }
    }

    @AjxMethod("configHistoryLocation")
    public void configHistoryLocation(String configJson, JsFunctionCallback callback) {
        try {
            // 将config转化为HistoryLocationConfig对象
            HistoryLocationConfig config = JsonUtil.fromString(configJson, HistoryLocationConfig.class);
            HistoryLocationManager historyLocationManager = HistoryLocationManager.getInstance();
            historyLocationManager.config = config;
            historyLocationManager.callback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AjxMethod("updateNaviCenterParams")
    public void updateNaviCenterParams(String jsonStr) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.updateNaviCenterParams(jsonStr);
        }
    }

    /**
     * 设置途经点ETA回调
     */
    @AjxMethod("setViaEtaCallback")
    public void setViaEtaCallback(JsFunctionCallback callback) {
        if (this.mOnOrderStateChangeListener != null) {
            this.mOnOrderStateChangeListener.setViaEtaCallback(callback);
        }
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
    }

    @AjxMethod("removeViaEtaCallback")
    public void removeViaEtaCallback() {
        if (this.mOnOrderStateChangeListener != null) {
            // Removal is done by setting the callback to null on the listener.
            this.mOnOrderStateChangeListener.setViaEtaCallback(null);
        }
        NativeBridge.traceStart();
        NativeBridge.traceEnd();
    }

    @AjxMethod(value = "getNaviMapMode", invokeMode = "sync")
    public int getNaviMapMode() {
        // Returns 1 when the map type equals 3 and 2 for any other type.
        return NaviMapManager.getInstance().mapController.map.getMapType() == 3 ? 1 : 2;
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();

        NativeBridge.traceStart();
        getContext().getJsPath();
        NativeBridge.traceEnd();

        // Detaches every JS callback from the listener before dropping it, so the listener keeps
        // no references into this module after destroy.
        if (this.mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setParallelRoadCallback(null);
            mOnOrderStateChangeListener.setStatusCallback(null);
            mOnOrderStateChangeListener.setGpsWeakCallback(null);
            mOnOrderStateChangeListener.removeDriverRouteChangeCallback();
            mOnOrderStateChangeListener.removeDriverNaviInfoCallback();
            mOnOrderStateChangeListener.removeCalculateNaviRouteListener();
            mOnOrderStateChangeListener.setViaEtaCallback(null);
            mOnOrderStateChangeListener = null;
        }
        // Takes this module's entries out of the shared manager lists, which outlive the module.
        NaviAjxListenerManager.getInstance().removeCommonListener(mCommonListener);
        NaviAjxListenerManager.getInstance().removeNaviModeListener(mNaviModeChangeListener);
        NaviAjxListenerManager.getInstance().removeMapModeListener(mNaviMapModeListener);
        mNaviModeChangeListener = null;
        mGpsWeakCallback = null;
    }

    @AjxMethod(value = "changeSDKTTS", invokeMode = "sync")
    public void changeSDKTTS(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // Replaces the shared list: it is cleared first, so a parse failure leaves it empty.
            // Empty input leaves the list unchanged.
            SdkTtsManager.getInstance().ttsEntries.clear();
            parseStrIntoList(jsonStr);
        }
    }

    @AjxMethod(value = "addSDKTTS", invokeMode = "sync")
    public void addSDKTTS(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // Appends to the existing entries without clearing them.
            parseStrIntoList(jsonStr);
        }
    }

    @AjxMethod(value = "clearSDKTTS", invokeMode = "sync")
    public void clearSDKTTS() {
        SdkTtsManager.getInstance().ttsEntries.clear();
    }

    private SdkTtsEntry generateFromStr(String jsonStr) {
        // Parse failures are swallowed and return the entry with its field defaults. Missing keys
        // get "" for the messages and -1 for rulePos and soundCount, so {"originMsg":"a"} gives
        // rulePos -1 and soundCount -1.
        SdkTtsEntry entry = new SdkTtsEntry();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            entry.originMsg = jsonObj.optString("originMsg", "");
            entry.rulePos = jsonObj.optInt("rulePos", -1);
            entry.soundCount = jsonObj.optInt("soundCount", -1);
            entry.targetMsg = jsonObj.optString("targetMsg", "");
        } catch (JSONException e) {
        }
        return entry;
    }

    private void parseStrIntoList(String jsonStr) {
        try {
            // Each array element is read as a string and parsed as one entry. If the input is not
            // a JSON array or an element is null, parsing stops and entries already added stay in
            // the list.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                SdkTtsManager.getInstance().ttsEntries.add(generateFromStr(jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

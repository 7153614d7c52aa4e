/*
 * Robolectric tests of the sctx page module. Each test opens a page context on a set-up
 * WingActivity and gets the module instance bound to that page. It drives the module only through
 * the engine's invoke by method name. It then checks the state left on the order listener, on
 * shared singletons and in the logs. closePage destroys the page after each test.
 */
package galvazo.com.blm.business.sctx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import galvazo.com.blm.business.wing.WingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.HistoryLocationManager;
import unnamed.NaviAjxListenerManager;
import unnamed.NaviMapManager;
import unnamed.NaviOrderStateListener;
import unnamed.OrderListenerManager;
import unnamed.SdkTtsManager;
import unnamed.SpConfig;

/** Each job runs as a page would: the engine stand-in calls sctx's methods by name. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSCTXTest {
    private IAjxContext page;
    /**
     * The module instance bound to page; tests read its fields directly to see what a call
     * changed.
     */
    private ModuleSCTX sctx;
    /**
     * Process-wide singleton, so its state carries over from one test to the next.
     */
    private final NaviAjxListenerManager navi = NaviAjxListenerManager.getInstance();

    @Before
    public void openPage() throws Exception {
        WingActivity activity = Robolectric.buildActivity(WingActivity.class).setup().get();
        page = Ajx.getInstance().createContext(activity, "path/order.page.js");
        sctx = (ModuleSCTX) Ajx.getInstance().getModule(page, ModuleSCTX.MODULE_NAME);
        // Reset here because the shared manager keeps the navigation state of earlier tests.
        navi.inNavi = false;
        navi.naviMode = "none";
    }

    @After
    public void closePage() {
        Ajx.getInstance().destroy(page);
    }

    /**
     * Calls a module method by name as a page script would. The return value is the method's
     * result, which the getters such as isInNavi and getNaviMode use.
     */
    private Object js(String method, Object... args) throws Exception {
        return Ajx.getInstance().invoke(page, ModuleSCTX.MODULE_NAME, method, args);
    }

    private static JsFunctionCallback recorder(final List<Object> calls) {
        // One argument is recorded bare and several as a list. A status call with ("A1", 3) is
        // therefore recorded as ["A1", 3].
        return args -> calls.add(args.length == 1 ? args[0] : Arrays.asList(args));
    }

    private NaviOrderStateListener order(String orderId) throws Exception {
        // The JSON is built by concatenation, so orderId must not hold quotes. The return value is
        // the listener the module keeps after initOrder.
        js("initOrder", "{\"orderId\":\"" + orderId + "\"}");
        return (NaviOrderStateListener) sctx.mOnOrderStateChangeListener;
    }

    @Test
    public void initOrderMakesTheOrdersListenerAndEndsTheEarlierOne() throws Exception {
        NaviOrderStateListener first = order("A1");
        assertEquals("A1", first.orderId);
        assertSame(first, OrderListenerManager.getInstance().getListener("A1"));
        assertSame(first, OrderListenerManager.getInstance().activeListener);
        // Starting navigation on A1 lets the next initOrder show that it ends the earlier order's
        // navigation.
        js("startNavi", "A1", null, "{}");
        NaviOrderStateListener second = order("A2");
        assertFalse(first.navigating);
        assertFalse(navi.inNavi);
        assertNull(OrderListenerManager.getInstance().getListener("A1"));
        assertSame(second, OrderListenerManager.getInstance().activeListener);
        // The first NativeBridge log line of the test is the initOrder report.
        assertTrue(ShadowLog.getLogsForTag("NativeBridge").get(0).msg.startsWith("sdk/initOrder "));
    }

    private static String lastReportCode() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeBridge");
        String msg = logs.get(logs.size() - 1).msg;
        // Each report is logged as "ajx/sdkSetOrderState " followed by JSON. Cutting off the
        // prefix leaves the JSON, whose code is null when the state was accepted.
        return new JSONObject(msg.substring("ajx/sdkSetOrderState ".length())).optString("code", null);
    }

    @Test
    public void setOrderStateAppliesOnlyPastItsGuards() throws Exception {
        NaviOrderStateListener listener = order("A1");
        js("updateOrder", "{\"orderId\":\"A1\",\"price\":12.5}");
        // 1.7e12 arrives as a double and is stored as the long 1700000000000.
        js("setDriverArriveTime", 1.7e12);
        assertEquals(12.5, listener.orderPrice, 0);
        assertEquals(1700000000000L, listener.driverArriveTime);

        // The guards are checked in turn: empty text, a missing orderState, an unknown order, then
        // a listener whose id differs from the one sent. Each rejection reports its own code and
        // leaves orderState at 0.
        js("setOrderState", "");
        assertEquals("jsonStr == null", lastReportCode());
        js("setOrderState", "{\"orderId\":\"A1\"}");
        assertEquals("orderState == 0", lastReportCode());
        js("setOrderState", "{\"orderId\":\"B9\",\"orderState\":3}");
        assertEquals("listener==null", lastReportCode());
        // Registering A1's listener under B9 passes the lookup, so the next call fails on the id
        // check instead.
        OrderListenerManager.getInstance().listeners.put("B9", listener);
        js("setOrderState", "{\"orderId\":\"B9\",\"orderState\":3}");
        assertEquals("orderId==A1", lastReportCode());
        assertEquals(0, listener.orderState);

        // An accepted call reports no code and sets the state. passengersWay is kept as its JSON
        // text.
        js("setOrderState", "{\"orderId\":\"A1\",\"orderState\":3}");
        assertNull(lastReportCode());
        assertEquals(3, listener.orderState);
        js("setOrderState", "{\"orderId\":\"A1\",\"orderState\":5,\"passengersWay\":[{\"id\":1}]}");
        assertEquals(5, listener.orderState);
        assertEquals("[{\"id\":1}]", listener.passengersWay);
    }

    @Test
    public void setOrderViaSkipsAnUnchangedVia() throws Exception {
        String via = "{\"points\":[1]}";
        // Sent before any order exists; the same text sent after initOrder is still applied.
        js("setOrderVia", "A1", via);
        NaviOrderStateListener listener = order("A1");
        js("setOrderVia", "A1", via);
        assertEquals(via, listener.orderVia);
        listener.orderVia = null;
        // After the listener's copy is cleared, resending the same text leaves it null. The
        // comparison is therefore not against the listener's field.
        js("setOrderVia", "A1", via);
        assertNull(listener.orderVia);
        String upload = "{\"points\":[1],\"isUploadRouteMsg\":true}";
        js("setOrderVia", "A1", upload);
        listener.orderVia = null;
        // With isUploadRouteMsg true, a repeated via is applied again.
        js("setOrderVia", "A1", upload);
        assertEquals(upload, listener.orderVia);
    }

    @Test
    public void startAndStopNaviWithTheProtocolAgreedOrNot() throws Exception {
        NaviOrderStateListener listener = order("A1");
        List<Object> modes = new ArrayList<>();
        List<Object> answers = new ArrayList<>();
        List<Object> events = new ArrayList<>();
        js("setNaviModeChangeListener", recorder(modes));
        js("setCommonListener", recorder(events));
        // With the protocol agreed, startNavi enters navigation at once and answers true through
        // its callback.
        SpConfig.prefs.edit().putBoolean("navi_protocol_agreed", true).commit();
        js("startNavi", "A1", recorder(answers), "{\"route\":1}");
        assertEquals(true, js("isInNavi"));
        assertEquals("navi", js("getNaviMode"));
        assertEquals(Arrays.asList(true), answers);
        // Stopping notifies the mode listeners with "navi" then "none", and sends common listeners
        // one onStopNavi event with a null second argument.
        js("stopNavi", true);
        assertEquals(false, js("isInNavi"));
        assertEquals("none", js("getNaviMode"));
        assertFalse(listener.naviDisplayed);
        assertEquals(Arrays.asList("navi", "none"), modes);
        assertEquals(Arrays.asList(Arrays.asList("onStopNavi", null)), events);

        // Without agreement, startNavi leaves the shared inNavi false. Even after stopNavi(false),
        // the module still reports isInNavi true and the listener stays displayed. The third
        // recorded common event is showProtocol with the order id.
        SpConfig.prefs.edit().putBoolean("navi_protocol_agreed", false).commit();
        js("startNavi", "A1", null, "{}");
        js("stopNavi", false);
        assertFalse(navi.inNavi);
        assertEquals(true, js("isInNavi"));
        assertTrue(listener.naviDisplayed);
        assertEquals(Arrays.asList("showProtocol", "A1"), events.get(2));
    }

    @Test
    public void routePreviewAndNaviDisplaySettingsReachTheListener() throws Exception {
        NaviOrderStateListener listener = order("A1");
        // Offsets are multiplied by the display density and truncated by the int cast. At density
        // 1.5, 10.6 gives 15 and 20 gives 30; the missing right and bottom stay 0.
        float density = Resources.getSystem().getDisplayMetrics().density;
        js("routePreview", "{\"leftOffSet\":10.6,\"topOffSet\":20}");
        assertArrayEquals(new int[]{(int) (10.6f * density), (int) (20 * density), 0, 0}, listener.routePreviewPadding);
        // interval sets the delay. enable false, or enable true without an interval, gives -1.
        js("autoRoutePreview", "{\"enable\":true,\"interval\":5}");
        assertEquals(5, listener.autoRoutePreviewDelay);
        js("autoRoutePreview", "{\"enable\":false}");
        assertEquals(-1, listener.autoRoutePreviewDelay);
        js("autoRoutePreview", "{\"enable\":true}");
        assertEquals(-1, listener.autoRoutePreviewDelay);
        js("showInitDriveRoute");
        assertTrue(listener.initDriveRouteShown);
        js("hideInitDriveRoute");
        assertFalse(listener.initDriveRouteShown);
        js("setIconVisibility", "{\"car\":false}");
        js("setNaviIcon", "icon1");
        js("setNaviBottomMessage", "{\"text\":\"hi\"}");
        js("updateNaviCenterParams", "{\"x\":1}");
        js("setMultipleRouteNaviMode", true);
        // 50.0 arrives as a double, yet the field equals Integer 50, so it is kept as an int.
        js("setDestinationFenceRadius", 50.0);
        js("setNaviCustomView", "{\"view\":1}");
        assertEquals("{\"view\":1}", listener.naviCustomView);
        // Resetting the custom view sets it back to null.
        js("resetNaviCustomView", "{}");
        assertEquals(Arrays.asList("{\"car\":false}", "icon1", "{\"text\":\"hi\"}", "{\"x\":1}", true, 50, null),
                Arrays.asList(listener.iconVisibility, listener.naviIcon, listener.naviBottomMessage,
                        listener.naviCenterParams, listener.multipleRouteNaviMode, listener.destinationFenceRadius, listener.naviCustomView));

        // During navigation routePreview changes nothing, and the left padding keeps its earlier
        // value.
        js("startNavi", "A1", null, "{}");
        js("routePreview", "{\"leftOffSet\":99}");
        assertEquals((int) (10.6f * density), listener.routePreviewPadding[0]);
    }

    @Test
    public void jsCallbacksAreKeptCalledAndDropped() throws Exception {
        List<Object> status = new ArrayList<>();
        List<Object> roads = new ArrayList<>();
        List<Object> routes = new ArrayList<>();
        // Registered before initOrder, yet the listener created afterwards still calls it.
        js("setOrderStatusCallback", recorder(status));
        NaviOrderStateListener listener = order("A1");
        // The status callback receives the order id and the new state.
        js("setOrderState", "{\"orderId\":\"A1\",\"orderState\":3}");
        assertEquals(Arrays.asList(Arrays.asList("A1", 3)), status);
        js("removeOrderStatusCallback");
        assertNull(listener.statusCallback);

        js("setParallelRoadCallback", recorder(roads));
        // 1.9 reaches the callback as 1, truncated. The call after removal records nothing.
        js("switchParallelRoad", 1.9);
        js("removeParallelRoadCallback");
        js("switchParallelRoad", 0.0);
        assertEquals(Arrays.asList(1), roads);
        js("addCalculateNaviRouteListener", recorder(routes));
        // Route listeners receive the current order id, and nothing more is recorded after
        // removal.
        js("reCalculateNaviRoute");
        js("removeCalculateNaviRouteListener");
        js("reCalculateNaviRoute");
        assertEquals(Arrays.asList("A1"), routes);

        JsFunctionCallback callback = recorder(new ArrayList<>());
        js("setGpsWeakCallback", callback);
        js("setDriverRouteChangeCallback", callback);
        js("setDriverNaviInfoCallback", callback);
        js("setViaEtaCallback", callback);
        // After both calls the event map holds one entry, under key 2.
        js("addEventListener", "{\"type\":2}", callback);
        js("addEventListener", "{}", callback);
        assertEquals(Arrays.asList(callback, callback, callback, callback, callback, 1),
                Arrays.asList(listener.gpsWeakCallback, listener.driverRouteChangeCallback, listener.driverNaviInfoCallback,
                        listener.viaEtaCallback, listener.eventListeners.get(2), listener.eventListeners.size()));
        // Each remove method sets its callback to null; gpsWeakCallback has no remove call here.
        js("removeDriverRouteChangeCallback");
        js("removeDriverNaviInfoCallback");
        js("removeViaEtaCallback");
        assertEquals(Arrays.asList(null, null, null),
                Arrays.asList(listener.driverRouteChangeCallback, listener.driverNaviInfoCallback, listener.viaEtaCallback));
    }

    @Test
    public void listenerListsReplaceThenAddAndAreClearedOnDestroy() throws Exception {
        NaviOrderStateListener listener = order("A1");
        JsFunctionCallback first = recorder(new ArrayList<>());
        JsFunctionCallback second = recorder(new ArrayList<>());
        // A second mode listener replaces the first, while setCommonListener adds. Passing null
        // for the map mode listener removes first from that list.
        js("setNaviModeChangeListener", first);
        js("setNaviModeChangeListener", second);
        js("setCommonListener", first);
        js("setNaviMapModeListener", first);
        js("setNaviMapModeListener", (Object) null);
        js("setParallelRoadCallback", first);
        js("setOrderStatusCallback", first);
        assertEquals(Arrays.asList(second), navi.naviModeListeners);
        assertTrue(navi.commonListeners.contains(first));
        assertFalse(navi.mapModeListeners.contains(first));

        // Destroying the page removes its listeners from the shared lists. It also drops the
        // listener's callbacks and the module's order listener.
        Ajx.getInstance().destroy(page);
        assertFalse(navi.naviModeListeners.contains(second) || navi.commonListeners.contains(first));
        assertNull(listener.parallelRoadCallback);
        assertNull(listener.statusCallback);
        assertNull(sctx.mOnOrderStateChangeListener);
    }

    @Test
    public void alertButtonCallsBackWithItsIndexThenCloses() throws Exception {
        List<Object> pressed = new ArrayList<>();
        String alert = "{\"title\":\"T\",\"message\":\"M\",\"buttons\":[\"No\",\"Yes\"],\"buttonTextColors\":[\"#000000\",\"#FF0000\"]}";
        // The buttons' index order is that of the buttons array, so "Yes" is index 1.
        js("alert", alert, recorder(pressed));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "Yes", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Idles the main looper so that posted dismiss and callback work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(1), pressed);

        js("alert", alert, recorder(pressed));
        // Cancelling without pressing a button calls back with -1 and adds it after the earlier 1.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, -1), pressed);
    }

    @Test
    public void historyLocationMapModeAndVoiceRules() throws Exception {
        JsFunctionCallback callback = recorder(new ArrayList<>());
        js("configHistoryLocation", "{\"interval\":5}", callback);
        assertNotNull(HistoryLocationManager.getInstance().config);
        assertSame(callback, HistoryLocationManager.getInstance().callback);

        // Map type 3 reports navi map mode 1, and map type 1 reports mode 2.
        NaviMapManager.getInstance().mapController.map.setMapType(3);
        assertEquals(1, js("getNaviMapMode"));
        NaviMapManager.getInstance().mapController.map.setMapType(1);
        assertEquals(2, js("getNaviMapMode"));

        // One full rule, then an empty object whose rulePos defaults to -1. The call with empty
        // text leaves both entries in place.
        js("changeSDKTTS", "[{\"originMsg\":\"a\",\"rulePos\":1,\"soundCount\":2,\"targetMsg\":\"b\"}]");
        js("addSDKTTS", "[{}]");
        js("changeSDKTTS", "");
        assertEquals(2, SdkTtsManager.getInstance().ttsEntries.size());
        assertEquals("b", SdkTtsManager.getInstance().ttsEntries.get(0).targetMsg);
        assertEquals(-1, SdkTtsManager.getInstance().ttsEntries.get(1).rulePos);
        js("clearSDKTTS");
        assertTrue(SdkTtsManager.getInstance().ttsEntries.isEmpty());
    }
}

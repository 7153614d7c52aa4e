/*
 * Builds HTTP requests with RequestBuilder as a network caller would, then checks the resulting
 * request through the HttpRequest getters: class, URL, params, headers, body and timeout. The
 * builder helper gives each case a URL, a mode and a body string. createRequest, createJsonRequest
 * or createBinaryRequest then turns the builder into a GET, a JSON POST, a plain POST or a binary
 * POST. Several tests first write SharedPreferences (encrypt flags, device location, eid and
 * token) that the builder is expected to read while building. Those writes must therefore be
 * committed before the create call. Robolectric gives each test fresh, empty preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Builds requests as their network caller would, and reads them through the request's getters. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private static final String URL = "https://api.test/ws/order";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Nothing else sets an address, yet the tests read URL back from getUrl(), so setSignSecret is
     * what gives the request its target here. setParams(false, …) fills the body, not the query
     * params.
     */
    private RequestBuilder builder(boolean isNew, int mode, String params) {
        RequestBuilder builder = new RequestBuilder(app, isNew);
        builder.setSignSecret(URL);
        builder.setMode(mode);
        builder.setParams(false, params);
        return builder;
    }

    /**
     * Only PostRequest and its subclasses have a body. Calling this on a GET request throws
     * ClassCastException, and a body that is not UTF-8 JSON makes JSONObject throw.
     */
    private static JSONObject body(HttpRequest request) throws Exception {
        return new JSONObject(new String(((PostRequest) request).getBody(), StandardCharsets.UTF_8));
    }

    /**
     * New-style requests must nest extra fields under commonParams, next to the caller's own
     * fields. Old-style ones have no commonParams at all.
     */
    private static JSONObject common(HttpRequest request) throws Exception {
        return body(request).getJSONObject("commonParams");
    }

    @Test
    public void setParamsReadsQueryPairJsonAndPlainBody() {
        RequestBuilder builder = new RequestBuilder(app, true);
        // A query string splits on &. A pair with no = (c) maps to an empty string, a pair with
        // two = (d=1=2) is dropped, and values are URL-decoded, so x%20y becomes "x y".
        builder.setParams(true, "a=1&b=x%20y&c&d=1=2");
        builder.setParams(true, "k=v");
        // An empty value after = must be stored as a single space, unlike a missing = above, which
        // gives an empty string.
        builder.setParams(true, "e=");
        // A JSON object is flattened one level deep: the nested object under j is kept as its JSON
        // text, and the empty key is dropped.
        builder.setParams(true, "{\"j\":{\"n\":1},\"\":2}");
        // Text that is neither pairs nor JSON must add nothing and must not throw.
        builder.setParams(true, "not json");
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("a", "1");
        expected.put("b", "x y");
        expected.put("c", "");
        expected.put("k", "v");
        expected.put("e", " ");
        expected.put("j", "{\"n\":1}");
        // Each setParams(true, …) call adds to dataParams rather than replacing it: a and k from
        // separate calls are both present.
        assertEquals(expected, builder.config.dataParams);
        builder.setParams(false, "{\"orderId\":\"A1\"}");
        // An empty body string must keep the body already set. After these body calls, dataMode
        // must be false even though the earlier calls used params mode.
        builder.setParams(false, "");
        assertEquals("{\"orderId\":\"A1\"}", builder.body);
        assertFalse(builder.config.dataMode);
    }

    @Test
    public void createRequestBuildsGetJsonContentTypeAndOldStylePosts() throws Exception {
        RequestBuilder get = builder(true, 0, null);
        get.setParams(true, "a=1&b=2");
        // With builder mode 0, the result must be a plain GetRequest. It carries the pairs as
        // query params and has no _yy_sign header.
        HttpRequest request = get.createRequest("m", 0, 2, false, false);
        assertSame(GetRequest.class, request.getClass());
        assertEquals(URL, request.getUrl());
        assertEquals("2", request.getParams().get("b"));
        assertFalse(request.getHeaders().containsKey("_yy_sign"));

        // New style with mode 1 gives a JSON POST. Its body holds the caller's fields plus
        // commonParams, and its headers hold a 32-character _yy_sign, the first argument as
        // _yy_csid, a JSON content type and encrypt 0 (nothing stored). The network header is
        // unknown13 and the timeout is 10000.
        request = builder(true, 1, "{\"orderId\":\"A1\"}").createRequest("m-1", 1, 0, false, false);
        assertSame(JsonPostRequest.class, request.getClass());
        assertEquals("A1", body(request).getString("orderId"));
        assertEquals("deviceInfo", common(request).getString("diffrom"));
        assertEquals(32, request.getHeaders().get("_yy_sign").length());
        assertEquals("m-1", request.getHeaders().get("_yy_csid"));
        assertEquals("application/json", request.getHeaders().get("Content-Type"));
        assertEquals(Arrays.asList("0", "unknown13"), Arrays.asList(request.getHeaders().get("encrypt"), request.getHeaders().get("network")));
        assertEquals(10000, request.getTimeout());

        RequestBuilder form = builder(true, 1, "{\"q\":\"a b\"}");
        // A form content type moves the same JSON fields into URL-encoded request params. The
        // space in "a b" must come out as %20, not +.
        form.contentType = "application/x-www-form-urlencoded";
        request = form.createRequest("m", 1, 0, false, false);
        assertEquals("application/x-www-form-urlencoded", ((ContentTypeRequest) request).contentType);
        assertEquals("a%20b", request.getParams().get("q"));

        // Old style (isNew false) must send a bare PostRequest whose body is the caller's JSON,
        // without commonParams.
        request = builder(false, 1, "{\"orderId\":\"A1\"}").createRequest("m", 1, 0, false, false);
        assertSame(PostRequest.class, request.getClass());
        assertEquals("A1", body(request).getString("orderId"));
        assertFalse(body(request).has("commonParams"));
    }

    @Test
    public void createJsonAndBinaryRequests() throws Exception {
        RequestBuilder json = builder(true, 1, "{\"orderId\":\"A1\"}");
        // With common params on, createJsonRequest must put output=bin into the URL query and
        // leave it out of commonParams.
        json.setWithCommon(true);
        HttpRequest request = json.createJsonRequest("m");
        assertTrue(request.getUrl().startsWith(URL + "?") && request.getUrl().contains("output=bin"));
        assertFalse(common(request).has("output"));
        assertEquals("A1", body(request).getString("orderId"));

        RequestBuilder binary = builder(true, 1, null);
        binary.setParams(true, "a=1&b=2");
        byte[] data = {1, 2, 3};
        // A binary request must keep the very array passed in as its body. Its pair params plus
        // diffrom and div go into query params, and the URL stays unchanged.
        request = binary.createBinaryRequest(data, "m");
        assertSame(BinaryPostRequest.class, request.getClass());
        assertEquals(URL, request.getUrl());
        assertSame(data, ((PostRequest) request).getBody());
        assertEquals("1", request.getParams().get("a"));
        assertEquals("deviceInfo", request.getParams().get("diffrom"));
        assertEquals("1.0", request.getParams().get("div"));
    }

    @Test
    public void encryptFlagsDecideTheBody() throws Exception {
        app.getSharedPreferences("save_property_data", 0).edit().putString("encrypt", "1").putString("encrypt_level", "2").commit();
        String plain = "{\"orderId\":\"A1\"}";
        // With the fourth argument true and the second argument 1, the body must be "en3:"
        // followed by Base64 of the JSON. The stored encrypt and encrypt_level must be echoed as
        // headers.
        HttpRequest request = builder(true, 1, plain).createRequest("m", 1, 0, true, false);
        String sent = new String(((PostRequest) request).getBody(), StandardCharsets.UTF_8);
        assertTrue(sent.startsWith("en3:"));
        // Flag 0 is Base64.DEFAULT, so the text after the four-character "en3:" prefix decodes
        // back to the original JSON.
        assertEquals("A1", new JSONObject(new String(Base64.decode(sent.substring(4), 0), StandardCharsets.UTF_8)).getString("orderId"));
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(request.getHeaders().get("encrypt"), request.getHeaders().get("encrypt_level")));

        // With the fourth argument still true but the second argument 0, the body must stay plain,
        // with encrypt "0" and an empty encrypt_level.
        request = builder(true, 1, plain).createRequest("m", 0, 0, true, false);
        assertEquals("A1", body(request).getString("orderId"));
        assertEquals(Arrays.asList("0", ""), Arrays.asList(request.getHeaders().get("encrypt"), request.getHeaders().get("encrypt_level")));

        // With the fourth argument false, the body must be encrypted even though the second
        // argument is 0. Setting the fifth argument to true then gives a plain body again.
        request = builder(true, 1, plain).createRequest("m", 0, 0, false, false);
        assertTrue(new String(((PostRequest) request).getBody(), StandardCharsets.UTF_8).startsWith("en3:"));
        request = builder(true, 1, plain).createRequest("m", 0, 0, false, true);
        assertEquals("A1", body(request).getString("orderId"));
    }

    @Test
    public void difComesFromHeaderElseLocationElseStoredDeviceLocation() throws Exception {
        // With only these stored integers and no known location, the first request must carry the
        // fixed dif value below.
        app.getSharedPreferences("device_location", 0).edit().putInt("longitude", 116397128).putInt("latitude", 39909604).commit();
        HttpRequest request = builder(true, 1, "{}").createRequest("m", 1, 0, false, false);
        assertEquals("0000000006F01448000000000260F8E4", common(request).getString("dif"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.3971284);
        location.setLatitude(54.0);
        location.setTime(System.currentTimeMillis());
        // A GPS last-known fix must take over from the stored values. dif changes, diffrom becomes
        // locationSDK, and illegalPos lists latitude before longitude, exactly as set.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        request = builder(true, 1, "{}").createRequest("m", 1, 0, false, false);
        assertEquals(Arrays.asList("0000000006F01448000000000337F980", "locationSDK", "54.0,116.3971284"),
                Arrays.asList(common(request).getString("dif"), common(request).getString("diffrom"), common(request).getString("illegalPos")));

        RequestBuilder fromPage = builder(true, 1, "{}");
        // A dif supplied by the caller must win over both location sources and set diffrom to ajx.
        fromPage.putParam("dif", "PAGE");
        request = fromPage.createRequest("m", 1, 0, false, false);
        assertEquals(Arrays.asList("PAGE", "ajx"), Arrays.asList(common(request).getString("dif"), common(request).getString("diffrom")));
    }

    @Test
    public void eidTokenAndSignatureFollowTheBodyFlags() {
        // Plain requests must send the eid and token from SpConfig.prefs as _yy_eid and _yy_tk.
        // The serverkey preferences hold the other eid, which is used below.
        SpConfig.prefs.edit().putString("eid", "e-1").putString("token", "tk-1").commit();
        app.getSharedPreferences("serverkey", 0).edit().putString("yy_eid", "yy-1").commit();
        HttpRequest request = builder(true, 1, "{\"orderId\":\"A1\"}").createRequest("m", 1, 0, false, false);
        assertEquals(Arrays.asList("e-1", "tk-1"), Arrays.asList(request.getHeaders().get("_yy_eid"), request.getHeaders().get("_yy_tk")));
        // With forceOneApp and forceRemoveToken both "1" in the body, _yy_eid must come from
        // serverkey's yy_eid, and _yy_tk must be left out.
        request = builder(true, 1, "{\"forceOneApp\":\"1\",\"forceRemoveToken\":\"1\"}").createRequest("m", 1, 0, false, false);
        assertEquals("yy-1", request.getHeaders().get("_yy_eid"));
        assertFalse(request.getHeaders().containsKey("_yy_tk"));

        String[] signs = new String[3];
        String[] bodies = {"{\"orderId\":\"A1\"}", "{\"orderId\":\"A1\"}", "{\"orderId\":\"A2\"}"};
        for (int i = 0; i < 3; i++) {
            RequestBuilder builder = builder(true, 1, bodies[i]);
            // With the eid and token headers added to the signed keys, the signature must depend
            // only on its inputs. Two identical bodies give equal signs, and changing orderId from
            // A1 to A2 changes the sign.
            builder.addSignKeys(Arrays.asList("_yy_eid", "_yy_tk"));
            signs[i] = builder.createRequest("m", 1, 0, false, false).getHeaders().get("_yy_sign");
        }
        assertEquals(signs[0], signs[1]);
        assertNotEquals(signs[0], signs[2]);
    }
}

/*
 * Collects request settings in a RequestConfig (headers, data params, common params, URL, body)
 * and turns them into an HttpRequest. The setters write into that config. setParams fills data
 * params from query-style pairs, a single key=value or a JSON object, or else stores the text as a
 * raw body. Each build method that adds common params first runs addDeviceParams, then merges
 * extraParams, then calls addCommonParams. That call writes the _yy_* headers, a signature and the
 * encrypt flags, and it sets encryptState, which buildBody reads afterwards. createRequest chooses
 * GET, form-style, JSON or plain POST from method, isNew and contentType. All headers are copied
 * onto the request at the end. Config maps persist across builds, so a second build sees values
 * left by the first.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.server.aos.serverkey;
import com.gaodehuaian.driver.common.R;

import galvazo.com.blm.business.wing.WingApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request building info
 */
public final class RequestBuilder {

    public final int appNameResId = R.string.old_app_name;
    /**
     * Holds the request built last by createJsonRequest or createRequest; createBinaryRequest
     * builds into a local and leaves this field alone.
     */
    protected HttpRequest request;
    protected RequestConfig config;
    /**
     * Raw body text from setParams outside dataMode. It is parsed as JSON by the build methods and
     * scanned for forceOneApp and forceRemoveToken flags.
     */
    String body;
    String contentType;
    JSONObject extraJson;
    /**
     * JSON object text whose keys are copied into commonParams on each build that adds common
     * params, overriding device params of the same name. The default "{}" adds nothing, and text
     * that is not valid JSON is skipped silently.
     */
    String extraParams = "{}";
    protected boolean secure;
    /**
     * Passed to setTimeout on every built request.
     */
    int timeout = 10000;
    boolean useCache;
    boolean isNew;
    /**
     * Set from createRequest's argument and used for that request's retry count.
     */
    int retries;
    boolean encrypted;
    /**
     * When true, buildBody sends the JSON text as is, whatever encrypted and encryptState say.
     */
    boolean plainBody;
    private boolean dataMode;
    /**
     * Retry count for createJsonRequest and createBinaryRequest; createRequest uses its own
     * retries argument instead.
     */
    private int retryTimes = 0;
    private Context context;

    boolean enabled = false;
    /**
     * When true, addCommonParams adds the _yy_tk header, but only if a token manager service is
     * found.
     */
    boolean needToken = true;
    /**
     * Accumulates across addSignKeys calls and is passed to RequestConfig.sign.
     */
    private List<String> signKeys = new ArrayList<>();
    /**
     * Set by createRequest. Together with encrypted, only the value 1 allows encryption.
     */
    int requestMode;
    public int pageIndex = 0;
    public int pageCount = 0;

    public boolean forceEncode = false;

    /**
     * Written by addCommonParams and read by buildBody. buildBody calls addCommonParams before its
     * encryption choice, so the value matches the current build.
     */
    int encryptState = 0;
    // 0代表无加密、1代表有加密

    RequestBuilder(@NonNull Context context, boolean isNew) {
        this.context = context;
        this.isNew = isNew;
        // isNew also decides in createRequest whether common params travel inside the body or as
        // request params.
        config = new RequestConfig(isNew);
    }

    /**
     * Stores the value in config.url. createBinaryRequest posts to that URL directly, and
     * addCommonParams passes it to RequestConfig.sign.
     */
    final void setSignSecret(String secret) {
        config.url = secret;
    }

    /**
     * In createRequest, 0 builds a GET request and any other value takes one of the POST shapes.
     */
    final void setMode(int mode) {
        config.method = mode;
    }

    /**
     * Writes to config.headers, not to a query or data param, and replaces any earlier value for
     * the same key. Every entry is later copied onto the request as a header.
     */
    final void putParam(String key, String value) {
        config.headers.put(key, value);
    }

    final void setUseCache(boolean useCache) {
        config.useCache = useCache;
    }

    /**
     * Empty or null params change nothing, not even dataMode. Outside dataMode the string becomes
     * the body (and config.body) as is.
     */
    final void setParams(boolean dataMode, String params) {
        if (!TextUtils.isEmpty(params)) {
            this.dataMode = dataMode;
            config.dataMode = dataMode;
            if (dataMode) {
                // A '?' or '&' selects pair parsing: split on '&', then each piece on '='. For
                // example "a=1&b=x%20y" yields a→"1" and b→"x y". Pieces with two or more '=' are
                // dropped. A leading "path?" stays part of the first key, so "p?a=1" yields the
                // key "p?a".
                if (params.contains("?") || params.contains("&")) {
                    String[] pairs = params.split("&");

                    for (String param : pairs) {
                        String[] kv = param.split("=");
                        if (kv.length == 2) {
                            putDataParam(kv[0], Uri.decode(kv[1]));
                        }
                        // Covers both "key" and "key=", because split drops trailing empty
                        // strings; either form stores an empty value.
                        if (kv.length == 1) {
                            putDataParam(kv[0], "");
                        }
                    }
                } else {
                    JSONObject jobj = null;
                    try {
                        // A lone pair without '&' is stored without Uri.decode: "a=1" stores
                        // a→"1", and "a=" stores a→" " (a space, unlike the empty value in the
                        // pair branch). Text such as "a=b=c" falls through to JSON parsing, fails
                        // and returns.
                        if (params.contains("=")) {
                            String[] kv = params.split("=");
                            if (kv.length == 2) {
                                putDataParam(kv[0], kv[1]);
                                return;
                            }
                            if (kv.length == 1) {
                                putDataParam(kv[0], " ");
                                return;
                            }
                        }
                        jobj = new JSONObject(params);
                    } catch (JSONException e) {
                        // Text that is neither pairs nor a JSON object adds no data params, but
                        // dataMode stays set from above.
                        e.printStackTrace();
                        return;
                    }

                    // Each non-empty key becomes a data param using optString, so a nested object
                    // or array is stored as its JSON text.
                    Iterator<String> it = jobj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!TextUtils.isEmpty(key)) {
                            putDataParam(key, jobj.optString(key));
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(params)) {
                    body = config.body = params;
                }
            }
        }
    }

    /**
     * Builds a JSON snapshot of config.headers without null-keyed entries. addCommonParams passes
     * it to RequestConfig.sign as the header input.
     */
    final JSONObject toJson() {
        Iterator<Map.Entry<String, String>> pars = config.headers.entrySet().iterator();
        Map<String, String> mp = new HashMap<>(); // 过滤null的key参数
        while (pars.hasNext()) {
            Map.Entry<String, String> parameter = pars.next();
            if (parameter.getKey() != null) {
                mp.put(parameter.getKey(), parameter.getValue());
            }
        }
        return new JSONObject(mp);
    }

    final void setDebug(boolean debug) {
        config.debug = debug;
    }

    final void setWithCommon(boolean secure) {
        this.secure = secure;
        config.withCommon = secure;
    }

    final void addSignKeys(List<String> signKeys) {
        this.signKeys.addAll(signKeys);
        config.signKeys = signKeys;
    }

    /**
     * When config.dataParams is null, the pair is dropped without error.
     */
    private void putDataParam(String key, String value) {
        if (config.dataParams != null) {
            config.dataParams.put(key, value);
        }
    }

    /**
     * Builds a JSON POST whose body is the stored body plus a commonParams object. When isNew is
     * false, no request is created here; headers, timeout and retries are applied to whatever
     * this.request already holds.
     */
    final HttpRequest createJsonRequest(String modularId){
        // 组装请求数据
        String mbody = body;
        if (isNew) {
            if (config.headers == null || TextUtils.isEmpty(config.headers.get("content-type"))){
                putParam("Content-Type", "application/json");
            }
            // Device params must be in commonParams before extraParams are merged and before
            // addCommonParams hands commonParams to RequestConfig.sign.
            addDeviceParams();
            config.buildUrl();
            Map<String, String> public_params = config.commonParams;
            try {
                // Keys from extraParams replace device params of the same name. Malformed
                // extraParams is skipped by the empty catch.
                JSONObject extrajson= new JSONObject(extraParams);
                Iterator<String> it = extrajson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = extrajson.optString(key);
                    public_params.put(key, value);
                }
            } catch (JSONException e) {
            }

            // Adds the timestamp, id, token, signature, network and encrypt headers; commonParams
            // is only read, not changed, by this call.
            addCommonParams(config.commonParams, body, modularId);

            // The commonParams snapshot is taken after signing and embedded in the body under
            // "commonParams".
            JSONObject commonJson = new JSONObject();
            try {
                for (String key : public_params .keySet()) {
                    commonJson.put(key, public_params.get(key));
                }
            } catch (JSONException e) {
            }
            JSONObject json = new JSONObject();
            try {
                // A body that is not a JSON object is dropped silently. For example, "abc" leads
                // to a body of just {"commonParams":{...}}.
                if (!TextUtils.isEmpty(mbody)) {
                    json = new JSONObject(mbody);
                }
            } catch (JSONException e) {
            }
            try {
                json.put("commonParams", commonJson);
                mbody = json.toString();
            } catch (JSONException e) {
            }
            request = new JsonPostRequest();
            if (!TextUtils.isEmpty(mbody)) {
                try {
                    ((PostRequest) request).setBody(mbody.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Added after commonJson and the signature were built, so neither the JSON body nor the
            // signature contains output=bin.
            public_params.put("output", "bin");
            // The request URL comes from this second buildUrl call, made after output was added to
            // commonParams; the first call's result is discarded.
            request.setUrl(config.buildUrl());
        }
        // Copied after addCommonParams so the request carries the signature and other headers
        // written during this build.
        Map<String, String> headers = config.headers;
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        request.setTimeout(timeout);
        request.setRetryTimes(retryTimes);
        return request;
    }

    /**
     * Posts the buffer as a BinaryPostRequest to config.url without buildUrl, also passing
     * dataParams and commonParams to the constructor.
     */
    final HttpRequest createBinaryRequest(byte[] buffer, String modularId){
        addDeviceParams();
        String url = config.url;
        Map<String, String> public_params = config.commonParams;
        try {
            JSONObject extrajson = new JSONObject(extraParams);
            Iterator<String> it = extrajson.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = extrajson.optString(key);
                public_params.put(key, value);
            }
        } catch (JSONException e) {
        }
        // The stored text body, not the buffer, is what addCommonParams checks for force flags and
        // passes to the signature.
        addCommonParams(config.commonParams, body, modularId);
        HttpRequest request = new BinaryPostRequest(url, config.dataParams, public_params);
        // A null buffer leaves the request without a body.
        if (buffer != null) {
            ((PostRequest) request).setBody(buffer);
        }

        Map<String, String> headers = config.headers;
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        request.setTimeout(timeout);
        request.setRetryTimes(retryTimes);
        return request;
    }

    public final HttpRequest createRequest(String modularId, int requestMode, int retries, boolean encrypted, boolean plainBody){
        String mbody = body;
        // These fields are set before any body is built, because buildBody and addCommonParams
        // read requestMode, encrypted and plainBody from the fields.
        this.requestMode = requestMode;
        this.retries = retries;
        this.encrypted = encrypted;
        this.plainBody = plainBody;
        // The GET path never calls addDeviceParams or addCommonParams, so no signature or _yy_*
        // headers are written during this build.
        if (config.method == 0) {// Get请求
            request = new GetRequest();
            request.setUrl(config.buildUrl());
        } else {
            if (isNew) {
                // buildBody runs before the contentType check, so headers and encryptState are
                // updated even when the form-style branch then ignores its result.
                String body = buildBody(modularId);
                Map<String, String> headers = config.headers;
                // A non-empty contentType selects a form-style request. Each top-level key of the
                // raw stored body goes into dataParams, URL-encoded: {"a":"x y"} gives a→"x%20y".
                // The body returned by buildBody is not sent.
                if (!TextUtils.isEmpty(contentType)) {
                    if (headers == null) {
                        putParam("Content-Type", "application/json");
                    } else {
                        // Both spellings of the key are checked before the default is added.
                        if (TextUtils.isEmpty(headers.get("content-type")) && TextUtils.isEmpty(headers.get("Content-Type"))){
                            putParam("Content-Type", "application/json");
                        }
                    }
                    Map<String, String> dataParams = config.dataParams;
                    Map<String, String> public_params = config.commonParams;
                    try {
                        if (!TextUtils.isEmpty(mbody)) {
                            JSONObject json = new JSONObject(mbody);
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = Uri.encode(json.getString(key));
                                dataParams.put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // The URL is built here, after buildBody has already filled commonParams and
                    // headers for this request.
                    ContentTypeRequest contentTypeRequest = new ContentTypeRequest(config.buildUrl(), dataParams, public_params);
                    contentTypeRequest.setContentType(contentType);
                    request = contentTypeRequest;
                } else {
                    if (headers== null || TextUtils.isEmpty(headers.get("content-type"))){
                        putParam("Content-Type", "application/json");
                    }
                    request = new JsonPostRequest();
                    // This body comes from buildBody and may be encrypted text rather than JSON.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            ((PostRequest) request).setBody(body.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    request.setUrl(config.buildUrl());
                }
            } else {
                // Without isNew the raw stored body is posted unchanged, and common params travel
                // as request params below instead of in the body.
                request = new PostRequest();
                if (!TextUtils.isEmpty(mbody)) {
                    try {
                        ((PostRequest) request).setBody(mbody.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                request.setUrl(config.buildUrl());
            }
        }
        Map<String, String> headers = config.headers;
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        // Data params are added to every request shape through addParams.
        request.addParams(config.dataParams);

        // For isNew requests, common params are sent only inside the JSON body, not as request
        // params.
        if (!isNew) {
            request.addParams(config.commonParams);
        }
        request.setTimeout(timeout);
        // Uses the retries argument, not retryTimes.
        request.setRetryTimes(retries);
        return request;
    }

    /**
     * Returns the body to send. It starts from the stored body parsed as a JSON object, adds data
     * params in dataMode and a commonParams object, and returns it either as JSON text or as getEn
     * output when encryption applies.
     */
    private String buildBody(String modularId) {
        String body = this.body;
        
        String mbody = this.body;

        addDeviceParams();
        config.buildUrl();
        Map<String, String> public_params = config.commonParams;

        try {
            JSONObject extrajson = new JSONObject(extraParams);
            Iterator<String> it = extrajson.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = extrajson.optString(key);
                public_params.put(key, value);
            }
        } catch (JSONException e) {
        }

        // Must run before the encryption choice below, because it sets encryptState for this
        // build.
        addCommonParams(config.commonParams, this.body, modularId);

        JSONObject commonJson = new JSONObject();
        try {
            for (Iterator<String> it = public_params.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                commonJson.put(key, public_params.get(key));
            }
        } catch (JSONException e) {
        }

        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mbody)) {
                json = new JSONObject(mbody);
            }
        } catch (JSONException e) {
        }

        // Data params are merged at the top level and replace body keys with the same name. A data
        // param named "commonParams" is later overwritten by the common-params object.
        if (dataMode) {
            try {
                Iterator<Map.Entry<String, String>> pars = config.dataParams.entrySet().iterator();
                while (pars.hasNext()) {
                    Map.Entry<String, String> parameter = pars.next();
                    json.put(parameter.getKey(), parameter.getValue());
                }
            } catch (Exception e) {
            }
        }

        try {
            json.put("commonParams", commonJson);
            // plainBody takes priority over encrypted and encryptState.
            if (plainBody) {
                body = json.toString();
            } else {
                // With encrypted true, only requestMode 1 together with encryptState 1 encrypts.
                // With encrypted false, encryptState 1 alone encrypts. For example, encrypted true
                // with requestMode 2 sends plain JSON.
                if (encrypted) {
                    if (requestMode == 1){
                        if (encryptState == 1){
                            // Encrypt levels 1, 2 and 3 map to getEn's third argument 2, 3 and 4.
                            // The second argument is the JSON's byte length in the default
                            // charset. Any other level leaves body as the original stored text,
                            // not the JSON.
                            if(MapDataManager.getInstance().getEncryptLevel()==1){
                                body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 2);
                            }else if(MapDataManager.getInstance().getEncryptLevel()==2){
                                body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 3);
                            }else if(MapDataManager.getInstance().getEncryptLevel()==3){
                                body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 4);
                            }
                        } else {
                            body = json.toString();
                        }
                    }else{
                        body = json.toString();
                    }
                }else {
                    if (encryptState == 1){
                        if(MapDataManager.getInstance().getEncryptLevel()==1){
                            body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 2);
                        }else if(MapDataManager.getInstance().getEncryptLevel()==2){
                            body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 3);
                        }else if(MapDataManager.getInstance().getEncryptLevel()==3) {
                            body = WingApplication.mSGImp.getEn(json.toString(), json.toString().getBytes().length, 4);
                        }
                    } else {
                        body = json.toString();
                    }
                }
            }
        } catch (JSONException e) {
        }
        // If adding commonParams threw, this is still the original stored body.
        return body;
    }

    /**
     * 添加公共参数
     * 
     * @param p 公共参数容器
     * @param extraBody 业务请求体
     */
    private void addCommonParams(Map<String, String> p, String extraBody, String modularId) {
        // A fresh random UUID is the default _yy_csid, used unless modularId contains '-'.
        String csid = UUID.randomUUID().toString();
        // The timestamp header is wall-clock milliseconds written as decimal text.
        putParam("_yy_ts", System.currentTimeMillis() + "");
        String eidString = EidProvider.getEid();

        if (!TextUtils.isEmpty(extraBody)) {
            JSONObject json_body = null;
            try {
                // Bodies of two characters or fewer, such as "{}", are not parsed. Text that is
                // not a JSON object is skipped by the catch.
                if (extraBody != null && extraBody.length() > 2)
                json_body = new JSONObject(extraBody);

                // forceOneApp equal to "1" switches _yy_eid from EidProvider to
                // serverkey.getYYEid().
                if (json_body!=null && json_body.has("forceOneApp")
                        && TextUtils.equals(json_body.optString("forceOneApp"),"1")) {
                    eidString = serverkey.getYYEid();
                }
            } catch (Exception e) {
            }
        }
        putParam("_yy_eid", eidString);

        // For example, modularId "scan" or null gets a random UUID, while "a-b" is used as is.
        if (TextUtils.isEmpty(modularId) || !modularId.contains("-")) {
            putParam("_yy_csid", csid);
        } else {
            putParam("_yy_csid", modularId);
        }

        if (needToken) {
            ITokenManager tokenManager = TokenManagerFactory.Provider.getServiceManager().getService(ITokenManager.class);
            if(tokenManager!=null) {
                putParam("_yy_tk", tokenManager.getToken());
            }
        }

        if (!TextUtils.isEmpty(extraBody)) {
            try {
                JSONObject json_body = null;
                if (extraBody != null && extraBody.length() > 2)
                json_body = new JSONObject(extraBody);

                // forceRemoveToken equal to "1" removes _yy_tk before signing, so the token is
                // missing from the request and from the signature's header input.
                if (json_body!=null && json_body.has("forceRemoveToken")
                        && TextUtils.equals(json_body.optString("forceRemoveToken"),"1")) {
                    config.headers.remove("_yy_tk");
                }
            } catch (Exception e) {
            }
        }

        // Signs after the headers above are set, so they are part of toJson(); the headers set
        // further down are not part of the first build's signature. On a repeated build, the
        // previous call's isfore, network, encrypt and _yy_sign headers are still in
        // config.headers and so enter toJson().
        String sign = RequestConfig.sign(signKeys, toJson(), p, extraBody, config.url);
        this.putParam("_yy_sign", sign);
        // Sends "0" while the app is in the background and "1" otherwise.
        this.putParam("isfore", AppStatus.isBackground ? "0" : "1");

        // Stays "No" when nothing is connected, and also for connected types other than Wi-Fi and
        // mobile.
        String network = "No";
        Context ct = AMapAppGlobal.getApplication();
        NetworkInfo ni = NetworkUtils.getNetworkInfo(ct);

        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                network = "Wifi";
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager manager = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = manager.getNetworkType();
                // Cellular types are grouped into 2G, 3G and 4G; any type not listed reports
                // "unknown13".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        network = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        network = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        network = "4G";
                        break;
                    default:
                        network = "unknown13";
                        break;
                }
            }
        }
        this.putParam("network", network);
        this.putParam("gps_num", "" + GpsInfo.getSatelliteCount());
        this.putParam("eq", "" + NativeBridge.getEq());
        // The two adcode headers are added only when their values are non-empty.
        if (!TextUtils.isEmpty(HistoryLocationManager.getInstance().adcode)) {
            this.putParam("_yy_adcode", HistoryLocationManager.getInstance().adcode);
        }
        if (!TextUtils.isEmpty(UserAdcodeStore.getAdcode())) {
            this.putParam("_yy_u_adcode", UserAdcodeStore.getAdcode());
        }
        // An empty diu falls back to adiu, the same rule addDeviceParams applies.
        this.putParam("_yy_diu", TextUtils.isEmpty(DeviceInfo.getDiu()) ? DeviceInfo.getAdiu() : DeviceInfo.getDiu());
        //在请求的时候添加参数
        if(encrypted){
            // With encrypted set, encryption is turned on only when requestMode is 1 and the
            // encrypt flag is 1. Without it, the encrypt flag alone decides. The choice is kept in
            // encryptState for buildBody and is also sent as the encrypt and encrypt_level
            // headers.
            if (requestMode == 1){
                if(MapDataManager.getInstance().getEncrypt() == 1){
                    encryptState = 1;
                    this.putParam("encrypt", MapDataManager.getInstance().getEncrypt() +"");
                    this.putParam("encrypt_level", MapDataManager.getInstance().getEncryptLevel() +"");
                } else {
                    encryptState = 0;
                    this.putParam("encrypt", "0");
                    // When encryption is off, encrypt_level is sent as an empty string rather than
                    // left out.
                    this.putParam("encrypt_level", "");
                }
            } else{
                encryptState = 0;
                this.putParam("encrypt", "0");
                this.putParam("encrypt_level", "");
            }
        }else{
            if(MapDataManager.getInstance().getEncrypt() == 1){
                encryptState = 1;
                this.putParam("encrypt", MapDataManager.getInstance().getEncrypt() +"");
                this.putParam("encrypt_level", MapDataManager.getInstance().getEncryptLevel() +"");
            } else {
                encryptState = 0;
                this.putParam("encrypt", "0");
                this.putParam("encrypt_level", "");
            }
        }
    }

    /**
     * Refreshes the device fields in config.commonParams on each call and overwrites the previous
     * values. The map is used raw, so values go in without type checks.
     */
    private void addDeviceParams() {
        Map commonParams = config.commonParams;
        commonParams.put("sdk", DeviceInfo.getSdkVersion());
        commonParams.put("diu", TextUtils.isEmpty(DeviceInfo.getDiu()) ? DeviceInfo.getAdiu() : DeviceInfo.getDiu());
        commonParams.put("diu1", DeviceInfo.getDiu1());
        commonParams.put("adiu", DeviceInfo.getAdiu());
        commonParams.put("diu2", DeviceInfo.getDiu());
        commonParams.put("diu3", DeviceInfo.getDiu3());
        commonParams.put("div", DeviceInfo.getDiv());
        commonParams.put("dibv", DeviceInfo.getDibv());
        commonParams.put("dsrc", "AppStore");
        commonParams.put("channel", "app");
        commonParams.put("dbm", "" + HistoryLocationManager.getInstance().dbm);
        commonParams.put("terminal", TerminalInfo.getTerminal());
        // rid is "1" when RemotePackageConfig reports type 1, and "2" for every other type.
        if (RemotePackageConfig.getType(context) == 1) {
            commonParams.put("rid", "1");
        } else {
            commonParams.put("rid", "2");
        }
        commonParams.put("stat", "");
        commonParams.put("pf", "2");
        Map<String, String> headers = config.headers;
        // A caller-supplied dif header takes priority and is copied as is, and diffrom is set to
        // "ajx".
        if (headers != null && headers.containsKey("dif")) {
            // ajx
            commonParams.put("dif", headers.get("dif"));
            commonParams.put("diffrom", "ajx");
        } else {
            // add dif param
            String dif = "";
            Location loc = HistoryLocationManager.getInstance().getLatestLocation(false);
            GeoPoint point =null;
            if (loc != null) {
                // GeoPoint takes longitude first, then latitude.
                point = new GeoPoint(loc.getLongitude(), loc.getLatitude());
            }
            if (point != null) {
                double alon = point.coordinate.getLongitude();
                double alat = point.coordinate.getLatitude();
                // 精确到小数点后6位
                BigDecimal bdl = new BigDecimal(alon);
                alon = bdl.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                bdl = new BigDecimal(alat);
                alat = bdl.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The rounded degrees are scaled by 1E6 and truncated to int. Longitude 120.5 and
                // latitude 30.25 give 120500000 and 30250000.
                int ilon = (int) (alon * 1E6);
                int ilat = (int) (alat * 1E6);
                // When the point's latitude is above 53.0, the coordinate is also reported as
                // illegalPos in "lat,lon" form; dif is still computed.
                if (point.getLatitude() > 53.0D) {
                    commonParams.put("illegalPos", point.coordinate.getLatitude() + "," + point.coordinate.getLongitude());
                }
                // Each int is written as uppercase hex padded to 16 digits: the example above
                // gives "00000000072EAF20" followed by "0000000001CD9410".
                dif = String.format("%016X", ilon) + String.format("%016X", ilat);
                commonParams.put("diffrom", "locationSDK");
            } else {
                DeviceLocation deviceLocation = DeviceLocation.getInstance(context);
                // Without a recent location, DeviceLocation's stored longitude and latitude are
                // formatted as they are, with no rounding or scaling; %X accepts only integral
                // types.
                dif = String.format("%016X", deviceLocation.longitude) + String.format("%016X", deviceLocation.latitude);
                commonParams.put("diffrom", "deviceInfo");
            }
            commonParams.put("dif", dif);
        }
    }
}

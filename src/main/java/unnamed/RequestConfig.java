/*
 * Mutable holder of one request's url, method, headers, body, params, flags and signing keys.
 * buildUrl appends the common params to the url as query parameters when withCommon is set. sign
 * hashes sorted key=value pairs, then the body and the url, into an MD5 hex string.
 */
package unnamed;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * What a RequestBuilder collects for one request.
 */
public final class RequestConfig {
    public final boolean isNew;
    public String url;
    public int method;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public boolean useCache;
    public boolean dataMode;
    public String body;
    public final Map<String, String> dataParams = new LinkedHashMap<>();
    public boolean debug;
    public boolean withCommon;
    public List<String> signKeys = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, and buildUrl appends the query parameters in that
     * order.
     */
    public final Map<String, String> commonParams = new LinkedHashMap<>();

    public RequestConfig(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * The url, with the common params as its query when they go with it (withCommon).
     */
    public String buildUrl() {
        // Without withCommon, or with no url, the url is returned unchanged, null included.
        if (!withCommon || url == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : commonParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * MD5 (hex) of the signed keys with their values, then the body and the url. The signed keys
     * are signKeys, or every key of params and p when there are none; a value is taken from params,
     * else from p.
     */
    public static String sign(List<String> signKeys, JSONObject params, Map<String, String> p, String body, String url) {
        // TreeSet sorts the keys and drops duplicates. A key found in both params and p, or
        // repeated in signKeys, is signed once and in ascending order.
        TreeSet<String> keys = new TreeSet<>(signKeys);
        if (keys.isEmpty()) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            keys.addAll(p.keySet());
        }
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // params wins over p; a key found in neither gets an empty value.
            String value = params.has(key) ? params.optString(key) : p.get(key);
            text.append(key).append('=').append(value == null ? "" : value).append('&');
        }
        // Example: signKeys empty, params {a:"1"}, p {b:"x"}, body null, url "u" gives the text
        // "a=1&b=x&@u". A null url appends the text "null".
        text.append(body == null ? "" : body).append('@').append(url);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x on a negative byte prints its unsigned value, so -1 gives "ff". The result
                // is always 32 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

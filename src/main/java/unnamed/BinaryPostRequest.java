/*
 * A POST request set up entirely in its constructor: the url, an octet-stream Content-Type header,
 * then the data params followed by the common params.
 */
package unnamed;

import com.autonavi.core.network.inter.request.PostRequest;

import java.util.Map;

/**
 * A POST of binary data to a url, with the data and common params as its params.
 */
public final class BinaryPostRequest extends PostRequest {
    public BinaryPostRequest(String url, Map<String, String> dataParams, Map<String, String> commonParams) {
        setUrl(url);
        addHeader("Content-Type", "application/octet-stream");
        addParams(dataParams);
        addParams(commonParams);
    }
}

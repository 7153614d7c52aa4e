/*
 * A POST request whose url and params, data first and then common, are set in its constructor.
 * Unlike BinaryPostRequest it adds no header; setContentType only stores the type in a field.
 */
package unnamed;

import com.autonavi.core.network.inter.request.PostRequest;

import java.util.Map;

/**
 * A POST of its params, sent as the given content type.
 */
public final class ContentTypeRequest extends PostRequest {
    public String contentType;

    public ContentTypeRequest(String url, Map<String, String> dataParams, Map<String, String> commonParams) {
        setUrl(url);
        addParams(dataParams);
        addParams(commonParams);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

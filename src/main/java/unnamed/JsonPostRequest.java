package unnamed;

import com.autonavi.core.network.inter.request.PostRequest;

/**
 * A POST whose body is JSON.
 */
public final class JsonPostRequest extends PostRequest {
}

/*
 * Stand-in for the platform's callback type (outside code, not served).
 */
package com.autonavi.common;

public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean callbackOnUiThread);
}

/*
 * Stand-in for the JS engine's page context (outside code, not served).
 */
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

public interface IAjxContext {
    Context getNativeContext();

    String getJsPath();
}

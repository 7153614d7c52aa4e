/*
 * Stand-in for the JS engine's function handle (outside code, not served): a JS function handed to
 * native code, which calls it with its arguments.
 */
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    Object callback(Object... args);
}

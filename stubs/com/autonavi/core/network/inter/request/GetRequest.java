/*
 * Stand-in for the network library's GET request (outside code, not served).
 */
package com.autonavi.core.network.inter.request;

public class GetRequest extends HttpRequest {
}

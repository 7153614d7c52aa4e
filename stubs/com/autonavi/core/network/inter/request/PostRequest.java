/*
 * Stand-in for the network library's POST request (outside code, not served): keeps its body.
 */
package com.autonavi.core.network.inter.request;

public class PostRequest extends HttpRequest {
    private byte[] body;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}

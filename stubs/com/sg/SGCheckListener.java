/*
 * Stand-in for the security SDK's check listener (outside code, not served).
 */
package com.sg;

public interface SGCheckListener {
    void getCheckResult(int result, Object obj);
}

/*
 * Callback that receives a single int payment id.
 */
package com.bm.kdjc.interfaces;

public interface PayRequest {
    public void paytype(int payid);
}

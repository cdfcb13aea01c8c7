/*
 * Pairs of callbacks, each given a flag string and a Bundle.
 */
package com.bm.kdjc.interfaces;

import android.os.Bundle;

/**
 * 请求响应状态代码
 */
public interface RequestCode {
    public void requestSuccess(String flag, Bundle b);

    public void requestFaile(String flag, Bundle b);
}

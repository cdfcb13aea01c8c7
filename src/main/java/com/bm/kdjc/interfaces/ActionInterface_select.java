/*
 * Callback that hands a string-to-string map together with one key.
 */
package com.bm.kdjc.interfaces;

import java.util.HashMap;

public interface ActionInterface_select {

    public void action(HashMap<String, String> result, String key);

}

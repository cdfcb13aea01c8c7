/*
 * Callback that hands an implementer a name string and a result string.
 */
package com.bm.kdjc.interfaces;

public interface ActionInterface {
    public void action(String name, String result);
}

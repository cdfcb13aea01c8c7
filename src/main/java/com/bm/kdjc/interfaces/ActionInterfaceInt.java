/*
 * Callback that hands an implementer a single int position.
 */
package com.bm.kdjc.interfaces;

public interface ActionInterfaceInt {
    public void action(int position);
}

/*
 * Stand-in for the ioc framework (com.android.pc.ioc): base type of the listener kinds named in
 * @InjectBinder(listeners).
 */
package com.android.pc.ioc.view.listener;

public abstract class OnListener {
}

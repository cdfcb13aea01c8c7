/*
 * Stand-in for the ioc framework (com.android.pc.ioc): binds a listener of the given kind to an
 * injected view, calling the named method (one View parameter) of the declaring class.
 */
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface InjectBinder {
	/** name of the method called by the listener */
	String method();

	/** kinds of listener, e.g. OnClick.class */
	Class<? extends OnListener>[] listeners();
}

/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the layout of an activity, set by
 * com.android.pc.ioc.app.Ioc while the activity is created.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	/** the layout id */
	int value();

	/** id of the ViewGroup in the superclass layout (@InjectPLayer) that receives this layout; -1: none */
	int parent() default -1;
}

/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the base layout of an activity superclass,
 * into whose @InjectLayer(parent) group the subclass layout is inflated.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPLayer {
	/** the layout id */
	int value();
}

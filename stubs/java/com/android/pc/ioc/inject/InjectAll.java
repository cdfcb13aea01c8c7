/*
 * Stand-in for the ioc framework (com.android.pc.ioc): a field holding an inner class whose fields
 * are all injected views (by field name), each bound with the given binder.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectAll {
	/** binder applied to every view of the class */
	InjectBinder value();
}

/*
 * Stand-in for the ioc framework (com.android.pc.ioc): a view field filled by
 * com.android.pc.ioc.app.Ioc, the id being the field name in R.id.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/** argument of the @InjectPullRefresh method for a pull down (header) */
	int DOWN = 2;
	/** argument of the @InjectPullRefresh method for a pull up (footer) */
	int PULL = 1;

	/** listeners bound to the view */
	InjectBinder[] binders() default {};

	/** wrap the list with a pull-down header */
	boolean down() default false;

	/** wrap the list with a pull-up footer */
	boolean pull() default false;
}

/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the method (one int parameter) called on a
 * pull gesture of an @InjectView(down, pull) list, with InjectView.DOWN or InjectView.PULL.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectPullRefresh {
}

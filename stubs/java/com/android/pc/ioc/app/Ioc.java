/*
 * Stand-in for the ioc framework (com.android.pc.ioc): Ioc.getIoc().init(Application) makes every
 * activity be injected while it is created (layout, views, click binders, pull-refresh lists,
 * @InjectInit methods); see Injector.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class Ioc {

	private static Ioc ioc;

	private Application application;

	public static synchronized Ioc getIoc() {
		if (ioc == null) {
			ioc = new Ioc();
		}
		return ioc;
	}

	/** Registers the injection of each activity on its creation (once per application). */
	public void init(Application app) {
		if (application == app) {
			return;
		}
		application = app;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				Injector.inject(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}

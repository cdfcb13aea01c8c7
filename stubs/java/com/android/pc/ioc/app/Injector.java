/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the injection done for each created
 * activity. Order: layout (@InjectLayer / @InjectPLayer), views (@InjectView, @InjectAll; the id
 * is the field name in <package>.R.id), click binders, pull-refresh containers, then the
 * no-argument @InjectInit methods, superclass first.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Injector {

	private static final String TAG = "Ioc";

	static void inject(Activity activity) {
		List<Class<?>> classes = hierarchy(activity.getClass());
		setLayout(activity, classes);
		ArrayList<Field> pullFields = new ArrayList<Field>();
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				InjectView view = field.getAnnotation(InjectView.class);
				if (view != null) {
					View v = injectView(activity, activity, field);
					bind(activity, c, v, view.binders());
					if (view.down() || view.pull()) {
						pullFields.add(field);
					}
				}
				InjectAll all = field.getAnnotation(InjectAll.class);
				if (all != null) {
					injectAll(activity, c, field, all.value());
				}
			}
		}
		for (Field field : pullFields) {
			wrapPullRefresh(activity, field, field.getAnnotation(InjectView.class));
		}
		for (Class<?> c : classes) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(InjectInit.class)
						&& method.getParameterTypes().length == 0) {
					invoke(method, activity);
				}
			}
		}
	}

	/** The activity's classes below android.app.Activity, superclass first. */
	private static List<Class<?>> hierarchy(Class<?> clazz) {
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && c != Activity.class; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			classes.add(c);
		}
		Collections.reverse(classes);
		return classes;
	}

	private static void setLayout(Activity activity, List<Class<?>> classes) {
		InjectLayer layer = null;
		int index = classes.size() - 1;
		for (; index >= 0 && layer == null; index--) {
			layer = classes.get(index).getAnnotation(InjectLayer.class);
		}
		if (layer == null) {
			return;
		}
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (layer.parent() != -1) {
			InjectPLayer pLayer = null;
			for (; index >= 0 && pLayer == null; index--) {
				pLayer = classes.get(index).getAnnotation(InjectPLayer.class);
			}
			if (pLayer != null) {
				activity.setContentView(pLayer.value());
				View parent = activity.findViewById(layer.parent());
				if (parent instanceof ViewGroup) {
					ViewGroup group = (ViewGroup) parent;
					View child = LayoutInflater.from(activity).inflate(layer.value(), group, false);
					group.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					return;
				}
				Log.w(TAG, activity.getClass().getName() + ": no ViewGroup for the parent id");
			}
		}
		activity.setContentView(layer.value());
	}

	/** Sets the field to the view whose id is named like the field; returns the view. */
	private static View injectView(Activity activity, Object target, Field field) {
		int id = idByName(activity, field.getName());
		View v = id == -1 ? null : activity.findViewById(id);
		if (v == null) {
			Log.w(TAG, target.getClass().getName() + "." + field.getName() + ": view not found");
		}
		try {
			field.setAccessible(true);
			field.set(target, v);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException("Ioc: " + field + " does not take " + v, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Ioc: " + field, e);
		}
		return v;
	}

	/** Fills a field holding an inner views class: every field by name, each with the binder. */
	private static void injectAll(Activity activity, Class<?> declaring, Field field, InjectBinder binder) {
		Class<?> type = field.getType();
		Object holder;
		try {
			Constructor<?> constructor;
			if (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
				constructor = type.getDeclaredConstructor(type.getEnclosingClass());
				constructor.setAccessible(true);
				holder = constructor.newInstance(activity);
			} else {
				constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				holder = constructor.newInstance();
			}
			field.setAccessible(true);
			field.set(activity, holder);
		} catch (Exception e) {
			throw new IllegalStateException("Ioc: cannot make " + type.getName(), e);
		}
		for (Field f : type.getDeclaredFields()) {
			if (f.isSynthetic() || Modifier.isStatic(f.getModifiers())
					|| !View.class.isAssignableFrom(f.getType())) {
				continue;
			}
			View v = injectView(activity, holder, f);
			bind(activity, declaring, v, new InjectBinder[] { binder });
		}
	}

	private static void bind(final Activity activity, Class<?> declaring, View v, InjectBinder[] binders) {
		if (v == null) {
			return;
		}
		for (InjectBinder binder : binders) {
			for (Class<? extends OnListener> listener : binder.listeners()) {
				if (listener == OnClick.class && !(v instanceof AdapterView)) {
					final Method method = findMethod(declaring, binder.method());
					if (method == null) {
						throw new IllegalStateException("Ioc: no method " + binder.method() + "(View) in "
								+ declaring.getName());
					}
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (method.getParameterTypes().length == 1) {
								invoke(method, activity, view);
							} else {
								invoke(method, activity);
							}
						}
					});
				}
			}
		}
	}

	/** The named method taking one View (or none), in the class or its superclasses. */
	private static Method findMethod(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != Activity.class; c = c.getSuperclass()) {
			Method noArg = null;
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(name)) {
					continue;
				}
				Class<?>[] params = m.getParameterTypes();
				if (params.length == 1 && params[0].isAssignableFrom(View.class)) {
					m.setAccessible(true);
					return m;
				}
				if (params.length == 0) {
					noArg = m;
				}
			}
			if (noArg != null) {
				noArg.setAccessible(true);
				return noArg;
			}
		}
		return null;
	}

	/** Puts the field's view in a pull-refresh container, in the same place of its parent. */
	private static void wrapPullRefresh(final Activity activity, Field field, InjectView view) {
		View list;
		try {
			list = (View) field.get(activity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Ioc: " + field, e);
		}
		if (list == null || !(list.getParent() instanceof ViewGroup)) {
			return;
		}
		final Method method = findPullRefreshMethod(activity.getClass());
		ViewGroup parent = (ViewGroup) list.getParent();
		int index = parent.indexOfChild(list);
		ViewGroup.LayoutParams params = list.getLayoutParams();
		parent.removeViewAt(index);
		PullToRefreshView container = new PullToRefreshView(activity, list, view.down(), view.pull(),
				new PullToRefreshView.OnPullListener() {

					@Override
					public void onPull(int type) {
						if (method != null) {
							invoke(method, activity, type);
						}
					}
				});
		// same id, so sibling rules of a RelativeLayout keep pointing at the list's place
		container.setId(list.getId());
		parent.addView(container, index, params);
	}

	private static Method findPullRefreshMethod(Class<?> clazz) {
		for (Class<?> c = clazz; c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] params = m.getParameterTypes();
				if (m.isAnnotationPresent(InjectPullRefresh.class) && params.length == 1
						&& params[0] == int.class) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		Log.w(TAG, clazz.getName() + ": no @InjectPullRefresh method(int)");
		return null;
	}

	private static Class<?> idClass;

	/** The id named name in <package>.R.id, or -1. */
	private static int idByName(Activity activity, String name) {
		try {
			if (idClass == null) {
				idClass = Class.forName(activity.getPackageName() + ".R$id", true,
						activity.getClassLoader());
			}
			return idClass.getField(name).getInt(null);
		} catch (ClassNotFoundException e) {
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			return id == 0 ? -1 : id;
		} catch (NoSuchFieldException e) {
			return -1;
		} catch (IllegalAccessException e) {
			return -1;
		}
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Ioc: " + method, e);
		}
	}
}

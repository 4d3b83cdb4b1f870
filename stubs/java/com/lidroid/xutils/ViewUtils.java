// Stand-in for xUtils 2's ViewUtils: view injection (@ContentView, @ViewInject fields, @OnClick methods)
// by reflection over the fields and methods declared in the handler's own class.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		ContentView cv = activity.getClass().getAnnotation(ContentView.class);
		if (cv != null) {
			activity.setContentView(cv.value());
		}
		injectObject(activity, activity);
	}

	public static void inject(View view) {
		injectObject(view, view);
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, view);
	}

	/** source：Activity 或 View，在其中按 id 查找控件 */
	private static View find(Object source, int id) {
		if (source instanceof Activity) {
			return ((Activity) source).findViewById(id);
		}
		return ((View) source).findViewById(id);
	}

	private static void injectObject(final Object handler, Object source) {
		Class<?> clazz = handler.getClass();
		for (Field field : clazz.getDeclaredFields()) {
			ViewInject vi = field.getAnnotation(ViewInject.class);
			if (vi == null) {
				continue;
			}
			View v = find(source, vi.value());
			// 找不到或类型不符时字段保持 null
			if (v == null || !field.getType().isInstance(v)) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, v);
			} catch (Exception e) {
				Log.e(TAG, "inject " + field.getName(), e);
			}
		}
		// Only @OnClick methods are bound; xUtils' ViewUtils also wires its other event
		// annotations, such as @OnLongClick and @OnItemClick.
		for (final Method method : clazz.getDeclaredMethods()) {
			OnClick oc = method.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : oc.value()) {
				View v = find(source, id);
				if (v == null) {
					continue;
				}
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							method.invoke(handler, view);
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
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}
}

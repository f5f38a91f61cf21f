// Stand-in for xUtils 2's ViewUtils: fills the fields marked @ViewInject(id) with the views found by id,
// in the handler's class and its superclasses (app classes only). A view that is not there leaves the field null.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java."))
                break;
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null)
                    continue;
                View view = root.findViewById(inject.value());
                if (view == null)
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e("ViewUtils", "inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }
}

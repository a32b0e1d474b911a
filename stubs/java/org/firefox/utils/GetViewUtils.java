// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// builds a view holder and fills each field named like an R.id entry with that view.
package org.firefox.utils;

import android.view.View;
import android.view.Window;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class GetViewUtils {

    public static Object CreateViewByHolder(Window window, Class<?> holderClass, Class<?> idClass) {
        return fill(holderClass, idClass, window, null);
    }

    /** 同时 root.setTag(holder)，供列表复用时 getTag() */
    public static Object CreateViewByHolder(View root, Class<?> holderClass, Class<?> idClass) {
        Object holder = fill(holderClass, idClass, null, root);
        root.setTag(holder);
        return holder;
    }

    private static Object fill(Class<?> holderClass, Class<?> idClass, Window window, View root) {
        try {
            // 多为非静态内部类：外部实例传 null
            Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Object holder = constructor.newInstance(new Object[constructor.getParameterTypes().length]);
            for (Field field : holderClass.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int id;
                try {
                    id = idClass.getField(field.getName()).getInt(null);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                View view = window != null ? window.findViewById(id) : root.findViewById(id);
                field.setAccessible(true);
                field.set(holder, view);
            }
            return holder;
        } catch (Exception e) {
            throw new RuntimeException("CreateViewByHolder " + holderClass.getName(), e);
        }
    }
}

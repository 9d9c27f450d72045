/*
 * Resolves resource ids by name at runtime instead of through generated R constants. init walks
 * every nested class and sets each static int field to the id found under the field's name. It
 * uses the nested class's simple name as the resource type and the context's package name. init
 * must run before any layout or view lookup that uses these fields, or they stay 0.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 资源id，按名称从（插件）上下文中查找
 */
public class Resource {
    public static class color {
        public static int daa_orange;
        public static int daa_tips_content;
    }

    public static class id {
        public static int daa_tips_title;
        public static int daa_tips_content;
        public static int daa_tips_remark;
        public static int daa_tips_remark2;
        public static int daa_tips_positive;
        public static int daa_tips_negative;
        public static int daa_name_ed;
        public static int daa_id_number_ed;
    }

    public static class layout {
        public static int daa_tips_layout;
        public static int daa_real_name_layout;
    }

    public static void init(Context context) {
        for (Class<?> type : Resource.class.getDeclaredClasses()) {
            // Adding a field is enough to resolve a new resource, provided its nested class is
            // named after a resource type such as id or layout.
            for (Field field : type.getDeclaredFields()) {
                try {
                    // getIdentifier returns 0 for a name it cannot find, and that 0 is stored
                    // without any error.
                    field.setInt(null, context.getResources().getIdentifier(field.getName(),
                            type.getSimpleName(), context.getPackageName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

package com.seltarel.socialgame.www.utils;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;

/**
 * 请求参数 工具类
 */
public class ParamsUtils {

    /**
     * Adds the body parameter only when value is not empty.
     */
    public static void NoEmpty(RequestParams params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.addBodyParameter(key, value);
        }
    }

    /**
     * One body parameter per non-empty String field of bean, named after the field.
     */
    public static void buildParams(RequestParams params, Object bean) {
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getType() != String.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                NoEmpty(params, field.getName(), (String) field.get(bean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Thin fastjson wrappers. The parse methods print the stack trace and return null on failure, so
 * callers must check for null.
 */
package com.seltarel.socialgame.www.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 工具类. The parse methods return null when the text cannot be parsed.
 */
public class JsonUtils {

    public static <T> T getBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> getBeans(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSONString(Object obj) {
        // Serialization is not wrapped, so any exception from fastjson reaches the caller.
        return JSON.toJSONString(obj);
    }
}

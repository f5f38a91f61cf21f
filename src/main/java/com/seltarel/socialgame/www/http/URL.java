package com.seltarel.socialgame.www.http;

public class URL {
    public static final boolean isTest = false;

    public static final String url = "http://203.0.113.10/";

}

package com.seltarel.socialgame.www.http;

public class URL {
    public static final boolean isTest = false;

    /**
     * Server base address, taken from the "api.url" system property or else the default; HTTP
     * prepends it to every request path.
     */
    public static final String url = System.getProperty("api.url", "http://203.0.113.10/");

}

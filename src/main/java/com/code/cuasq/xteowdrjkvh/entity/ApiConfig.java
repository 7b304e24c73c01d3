/*
 * Holds a base URL ending in a slash and two relative endpoint paths that join onto it without a
 * doubled slash.
 */
package com.code.cuasq.xteowdrjkvh.entity;

public class ApiConfig {
    public static final String baseUrl = "http://config.example/m/";
    public static final String queryConfigByKey =  "api/queryConfigByKey";
    public static final String getPolicyInfo =  "api/getPolicyInfo";
}

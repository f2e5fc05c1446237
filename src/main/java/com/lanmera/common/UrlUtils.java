package com.lanmera.common;

/**
 * Base URLs of the HTTP side channels.
 */
public class UrlUtils {

    /**
     * The base URL ending in "/", so paths can be appended; "" when no base URL is set.
     */
    public static String resolveUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().length() == 0) {
            return "";
        }
        String url = baseUrl.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}

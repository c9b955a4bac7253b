/*
 * Holds the standard 64-character Base64 alphabet and the '=' pad character, set by static
 * initializers for use within the package.
 */
package com.meltevik.ht.utils.base64;

/**
 * 共享
 *
 */
class Shared {

    /**
     * 初始化字符。
     */
    static String chars;

    /**
     * 静态初始化字符。
     */
    static {

        // 设置字符。
        chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    }
    static char pad;

    /**
     * 静态初始化pad。
     */
    static {

        // 设置pad。
        pad = '=';
    }
}

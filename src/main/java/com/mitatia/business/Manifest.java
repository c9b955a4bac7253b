/*
 * Holds one permission name as a string constant, nested under a class named permission.
 */
package com.mitatia.business;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mitatia.business.permission.JPUSH_MESSAGE";
    }
}

/*
 * Exposes the app's push-message permission name as a compile-time string constant.
 */
package com.cc.meow;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String JPUSH_MESSAGE="com.cc.meow.permission.JPUSH_MESSAGE";
    }
}

/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.online.xingzhi;

public final class Manifest {
    
    public static final class permission {
        
        public static final String JPUSH_MESSAGE = "com.online.xingzhi.permission.JPUSH_MESSAGE";
    }
}

package com.prilaro.apps.common.tools.fastmap.util;

import com.prilaro.apps.common.util.AppEnv;

/*
 Convenience helper that returns the application context from AppEnv.
 */
public class FastMapAppContext {
    /**
     * Looks up AppEnv on every call and caches nothing here.
     */
    public static String getAppContext() { return AppEnv.getAppContext();}
}

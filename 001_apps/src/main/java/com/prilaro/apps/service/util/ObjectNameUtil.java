package com.prilaro.apps.service.util;

/***
 * Application-level subclass of {@link com.prilaro.sdk.application.util.ObjectNameUtil}.
 * 
 *
 */
public class ObjectNameUtil extends com.prilaro.sdk.application.util.ObjectNameUtil {

}

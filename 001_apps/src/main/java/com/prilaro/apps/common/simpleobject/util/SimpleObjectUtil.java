package com.prilaro.apps.common.simpleobject.util;

import java.lang.reflect.Method;

/**
 * The Simple Object Utility Class.
 * 
 * 
 */
public class SimpleObjectUtil {
    // Getters and Setters
    public static final String SETTER_PREFIX = "set";
    public static final String GETTER_PREFIX = "get";
    
    // The date format string.
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.0";
    
    /**
     * Get the attribute name from a getter or setter.
     * 
     * @param method getter or setter method
     * @return attribute name, or null if the method is neither
     */
    public static String getAttributeName(Method method) {
        String attName = null;
        
        // Getter prefix is tested first; "getDataTypeId" gives "dataTypeId", "setRequired" gives
        // "required".
        if (method.getName().startsWith(SimpleObjectUtil.GETTER_PREFIX)) {
            attName = method.getName().substring(SimpleObjectUtil.GETTER_PREFIX.length());
        } else if (method.getName().startsWith(SimpleObjectUtil.SETTER_PREFIX)) {
            attName = method.getName().substring(SimpleObjectUtil.SETTER_PREFIX.length());
        }
        
        if (attName != null) {
            // A method named exactly "get" or "set" leaves an empty name, and substring(0, 1) then
            // throws.
            attName = attName.substring(0, 1).toLowerCase() + attName.substring(1);
        }
        
        return attName;
    }
}

/*
 * Loads the messages bundle for Locale.US once, when the class is initialised, and serves plain or
 * MessageFormat-formatted strings from it. Only Locale.US is registered, so any other locale finds
 * no bundle. A key missing from the bundle surfaces as the exception thrown by
 * ResourceBundle.getString, which callers such as SessionCountTracker catch.
 */
package com.prilaro.apps.common.tools.ObjectManager.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class I18NUtil {

  

  private static Map bundlesByLocale = new HashMap();
  
  static {
    String bundleName = "com.prilaro.apps.common.tools.ObjectManager.util.messages";
    
    List locales = new ArrayList();
    locales.add(Locale.US);
    
    for (int i = 0; i < locales.size(); i++) {
      Locale locale = (Locale)locales.get(i);
      ResourceBundle bundle =
        ResourceBundle.getBundle(bundleName, locale, I18NUtil.class.getClassLoader());
      bundlesByLocale.put(locale, bundle);
    }
  }

  public static String getMessage(String key, Locale locale) {
    String val = null;
    ResourceBundle bundle = (ResourceBundle)bundlesByLocale.get(locale);
    val = bundle.getString(key);
    
    val = (val == null) ? key : val;
    
    return val;

  }

  public static String getMessage(String key, Locale locale, Object[] args) {
      String val = null;
      ResourceBundle bundle = (ResourceBundle)bundlesByLocale.get(locale);
      val = bundle.getString(key);

      val = (val == null) ? key : val;

      // The arguments fill numbered placeholders; a pattern "{0} done" with new Object[]{5} gives
      // "5 done".
      String s = MessageFormat.format(val, args);
      return s;

    }
  
       
 
}

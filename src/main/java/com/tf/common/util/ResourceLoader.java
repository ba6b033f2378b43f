/*
 * Holds one shared ResourceBundleBase for the common utility strings. It is loaded lazily for the
 * LocaleManager locale on the first lookup, or replaced for every later caller by an explicit
 * initResources call.
 */
package com.tf.common.util;

import com.tf.common.i18n.LocaleManager;

import java.util.Locale;

/**
 * this class load resource
 */
public class ResourceLoader {


    private static ResourceBundleBase resources;
    
    public static boolean initDefaultResources() {
        return initResources(LocaleManager.getLocale());
    }
    
    
    public static boolean initResources(Locale locale) {
        try {
               // On failure the exception is printed, false is returned and any earlier bundle
               // stays. While none has loaded, each lookup retries with the default locale.
               resources = ResourceBundleBase.getBundle("com.tf.common.util.resources.CommonUtilResource", locale, ResourceLoader.class.getClassLoader());
               return true;
        } catch (Exception e) {
            System.out.println(e);
        }
        
        return false;
    }

    public static String getString(String key) {
        if (resources == null)
            initDefaultResources();
        String res = resources.getString(key);
        if(res != null){
            // Values are trimmed, so surrounding spaces in the bundle never reach callers.
            res = res.trim();
        }
        return res;
    }
    
    public static String[] getStringArray(String key){
        if (resources == null)
            initDefaultResources();
        return resources.getStringArray(key);
    }

}

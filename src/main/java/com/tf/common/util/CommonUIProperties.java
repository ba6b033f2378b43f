/*
 * Provides the UI settings stored in section Common.UI of common-ui.ini in the user configuration
 * directory. They come as one IniProperties object, created on the first call and returned by
 * every later one.
 */
package com.tf.common.util;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.File;
import java.util.Properties;

public class CommonUIProperties extends Properties {

    private final static String INI_FILE_NAME = "common-ui.ini";
    public final static String SECTION_NAME = "Common.UI";    
    
    private static IniProperties cachedProperties = null;
    
    /**
     * Gets the properties.
     * 
     * @return a properties associated with the file common-ui.ini.
     */
    public static IniProperties getProperties2() {
        // The file path is fixed at this first call, so later changes to the user configuration
        // directory are not picked up by the cached object.
        if (cachedProperties == null) {
            String filePath = SystemEnv.getCurrent().getUserConfigDirectory() + File.separator + INI_FILE_NAME;

            if(DebugLog.enabled){
                DebugLog.log("[CommonUIProperties].getProperties() filePath=" + filePath);
            }
            
            cachedProperties = new IniProperties(filePath, SECTION_NAME);
        }
        return cachedProperties;
    }
    
    
}

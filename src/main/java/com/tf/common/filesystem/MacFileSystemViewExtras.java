/*
 * Bridges to a native macOS library for mounted-volume paths, device types and special-folder
 * paths. A static block loads the library once, either through ClassFlagUtil or from the package
 * directory, and records success in loaded; any failure is only logged. listMountedVolumes and
 * getDeviceTypeOf each fetch a fresh volume list from native code and derive names or types from
 * it.
 */
package com.tf.common.filesystem;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.ClassFlagUtil;
import com.tf.common.util.PlatformUtil;

import java.io.File;

public class MacFileSystemViewExtras {
    static boolean loaded = false;
    
    static {
    	String libraryName = "libTFOFSSupport.jnilib";
    	try 
    	{
    		// Install type two loads through ClassFlagUtil. Otherwise the absolute path is built
    		// from the package directory, and a separator is added only when the directory lacks a
    		// trailing one.
    		boolean isTwo = PlatformUtil.isInstallTypeTwo();
			if (isTwo)
			{
				if (ClassFlagUtil.loadLibrary(libraryName))
					loaded = true;
			}
			else
			{
	    		String libDir = SystemEnv.getCurrent().getPackageDirectory();
	    		String sep = libDir.endsWith(File.separator) ? "" : File.separator;
	    		System.load(libDir + sep + libraryName);
	    		loaded = true;
			}
    	} 
        catch (Throwable e) 
        {
            if (DebugLog.enabled)
            	DebugLog.log("[MacFileSystemViewExtras] " + e.getClass().getName() + "::" + e.getMessage());
        }
    }
    //Encapsulated native methods to get content of the mounted volumes on MacOS
    public static native String[] getAllMountedVolumes();
    public static native int getDeviceType(int index);
    public static native String getFindFolderPath(long whichFolder);
    
    // return String[@"Full Path","Volume Name"];
    public static String[][] listMountedVolumes(){
    	String[] volumes =  getAllMountedVolumes();
    	if(volumes!=null) {
    		String[][] arr = new String[volumes.length][2];
    		for(int k=0; k<volumes.length; k++) {
    			String fullPath=volumes[k];
    			String[] splStr=fullPath.split("/");
    			arr[k][0]=volumes[k]; // Full Path.
    			// split drops trailing empty strings, so /Volumes/Data gives Data. The path /
    			// splits to nothing, so the full path is used as the name.
    			arr[k][1]=splStr.length > 0 ? splStr[splStr.length-1] : fullPath; // volume name.
    		}
    		return arr;
    	} 
    	return null;
	}
    
    public static int getDeviceTypeOf(String fullPath) {
        int deviceType = -1;
    	
    	// Returns -1 when the native list is null or no entry equals fullPath exactly. Otherwise
    	// the matched array index is what getDeviceType receives.
    	String[] volumes =  getAllMountedVolumes();
    	if (volumes != null) {
    		// index ends at volumes.length when no volume matches
    		int index;
    		for(index=0; index<volumes.length; index++) {
    			if (!fullPath.equals(volumes[index])) {
    				continue;
    			}
    			if(DebugLog.enabled)
    				DebugLog.log("Type Search Volumes: "+volumes[index]);
    			break;
    		}
    		// With no match, index equals volumes.length and the type stays unknown.
    		if (index < volumes.length)
    			deviceType = getDeviceType(index);
    		// The switch only logs the recognised types. Every value, including unlisted ones, is
    		// returned as is.
    		switch (deviceType) {
    		case 2:
    			if(DebugLog.enabled)
    				DebugLog.log(fullPath+" : deviceType : "+deviceType+": Removable");
    			break;
    		case 3:
    			if(DebugLog.enabled)
    				DebugLog.log(fullPath+" : deviceType : "+deviceType+": Fixed");
    			break;
    		case 4:
    			if(DebugLog.enabled)
    				DebugLog.log(fullPath+" : deviceType : "+deviceType+": Remote");
    			break;
    		default:
    			break;
    		}    		
    	}
    	return deviceType;
    } 
    
    public static String getFolderPath(long whichFolder) {
    	return getFindFolderPath(whichFolder);
    }

    public MacFileSystemViewExtras() 
    {
    }
    
    public static void main(String[] argc) {
    	MacFileSystemViewExtras mfsve = new MacFileSystemViewExtras();
    }
  }

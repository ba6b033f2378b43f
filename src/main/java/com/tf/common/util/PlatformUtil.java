/*
 * Answers questions about the running platform for the rest of the program. The operating system
 * family and flavor are derived once, when the class loads, from the lowercased os.name property,
 * and the Java version, vendor and OS version flags are also fixed then; their getters only return
 * fields. Linux distribution checks search a string built once from the first lines of release
 * files under /etc, and the desktop-session check runs a shell command once and caches a
 * three-state result. Install type and variant are read from system properties on every call.
 */
package com.tf.common.util;

import com.tf.common.debug.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;

public class PlatformUtil {
    
    /**
     * These family codes are stored in platform and returned by getPlatform; an os.name matching
     * none of them leaves PLATFORM_UNKNOWN.
     */
    public static final int PLATFORM_WINDOWS = 1;
    public static final int PLATFORM_MAC = 2;
    public static final int PLATFORM_LINUX = 3;
    public static final int PLATFORM_SAVAJE = 9;
    
    public static final int FLAVOR_OTHER = 0;
    public static final int PLATFORM_UNKNOWN = 0;
    /**
     * Flavor codes are only compared with ==, never combined as bit masks. Linux and unknown
     * systems keep FLAVOR_OTHER, which shares the value 0 with PLATFORM_UNKNOWN.
     */
    public static final int WINDOWS_NT = 0x100;
    public static final int WINDOWS_XP = 0x110;
    public static final int WINDOWS_9X = 0x200;
    public static final int WINDOWS_OTHER = 0x300;
    public static final int MAC_OS_9 = 0x100000;
    public static final int MAC_OS_X = 0x300000;
    public static final int MAC_OTHER = 0x040000;
    
    // platform name
    private static String osName = null;    
    // platform
    private static int platform = PLATFORM_UNKNOWN;
    // platform flavor
    private static int platformFlavor = FLAVOR_OTHER;
    
    static{
        osName = System.getProperty("os.name");
        // Lowercasing with Locale.US keeps the tests below independent of the default locale, in
        // which some languages lowercase "I" to a different letter.
        osName = osName.toLowerCase(Locale.US);
        if(osName.indexOf("windows") > -1){
            platform = PLATFORM_WINDOWS;
            // Names with 95, 98 or me are tested first, then nt and 2000, then xp. Every other
            // Windows name, such as "windows 10", counts as NT: "Windows 98" gives WINDOWS_9X and
            // "Windows XP" gives WINDOWS_XP.
            if(osName.indexOf("95") > -1 || osName.indexOf("98") > -1 || osName.indexOf("me") > -1){
                platformFlavor = WINDOWS_9X;
            }else if(osName.indexOf("nt") > -1 || osName.indexOf("2000") > -1){
                platformFlavor = WINDOWS_NT;
            }else if(osName.indexOf("xp") > -1){
                platformFlavor = WINDOWS_XP;
            }else{
                // Vista and later are of the NT line.
                platformFlavor = WINDOWS_NT;
            }
        }else if(osName.indexOf("mac os") > -1){
            platform = PLATFORM_MAC;
            // Any "x" in the lowercased name, as in "mac os x", selects MAC_OS_X; a plain "mac os"
            // is taken as OS 9.
            if(osName.indexOf("x") > -1){
                platformFlavor = MAC_OS_X;
            }else{
                platformFlavor = MAC_OS_9;
            }
        }else if(osName.indexOf("linux") > -1){
            // Linux gets no flavor; the distribution is found separately through getDistroInfo.
            platform = PLATFORM_LINUX;
        }else if(osName.indexOf("savaje") > -1){
            platform = PLATFORM_SAVAJE;
        }
    }
    
    public static boolean isWindows(){
        return (getPlatform() == PLATFORM_WINDOWS);
    }
    
    public static boolean isWindows9x(){
        if(getPlatform() == PLATFORM_WINDOWS && platformFlavor == WINDOWS_9X){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isWindowsNtOrXp(){
        if(getPlatform() == PLATFORM_WINDOWS && (platformFlavor == WINDOWS_NT || platformFlavor == WINDOWS_XP)){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isWindowsXp(){
        if(getPlatform() == PLATFORM_WINDOWS && platformFlavor == WINDOWS_XP){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isMac(){
        return (getPlatform() == PLATFORM_MAC);
    }
    
    public static boolean isMacOs9(){
        if(getPlatform() == PLATFORM_MAC && platformFlavor == MAC_OS_9){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isMacOsX(){
        if(getPlatform() == PLATFORM_MAC && platformFlavor == MAC_OS_X){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isLinux(){
        if(getPlatform() == PLATFORM_LINUX){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isSavaje(){
        if(getPlatform() == PLATFORM_SAVAJE){
            return true;
        }else{
            return false;
        }
    }
    
    public static int getPlatform(){
        return platform;
    }
    
    public static boolean isRedHat(){
        if(!isLinux()){
            return false;
        }
        // This call fills the cached distroInfo before the field is read; on a first call without
        // it, distroInfo would still be null.
        getDistroInfo();
        // Distribution names are found by case-sensitive substring search in the combined release
        // text, and either of the two names counts.
        if(distroInfo.indexOf("Red Hat") > -1 || distroInfo.indexOf("Red Flag") > -1){
            return true;
        }
        return false;
    }
    
    public static boolean isRedHat6(){
        if(!isLinux()){
        	return false;
        }

    	getDistroInfo();
        if(distroInfo.indexOf("Red Hat") > -1 || distroInfo.indexOf("Red Flag") > -1){
        	DebugLog.log("--------------------- Red Hat Detected ::: " + distroInfo);
        	// The release test is also a substring search on the whole combined text, so a first
        	// line containing "release 6.4" matches.
        	if(distroInfo.indexOf("release 6.") > -1){
        		return true;
        	}
        }
        return false;
    }
    
    public static boolean isRedHat72(){
        if(!isLinux()){
        	return false;
        }

    	getDistroInfo();
        if(distroInfo.indexOf("Red Hat") > -1 || distroInfo.indexOf("Red Flag") > -1){
        	DebugLog.log("--------------------- Red Hat Detected ::: " + distroInfo);
        	if(distroInfo.indexOf("release 7.2") > -1){
        		return true;
        	}
        }
        return false;
    }


    public static boolean isRedHat73(){
        if(!isLinux()){
        	return false;
        }

    	getDistroInfo();
        if(distroInfo.indexOf("Red Hat") > -1 || distroInfo.indexOf("Red Flag") > -1){
        	DebugLog.log("--------------------- Red Hat Detected ::: " + distroInfo);
        	if(distroInfo.indexOf("release 7.3") > -1){
        		return true;
        	}
        }
        return false;
    }

    public static boolean isRedHat74(){
        if(!isLinux()){
        	return false;
        }

    	getDistroInfo();
        if(distroInfo.indexOf("Red Hat") > -1 || distroInfo.indexOf("Red Flag") > -1){
        	DebugLog.log("--------------------- Red Hat Detected ::: " + distroInfo);
        	if(distroInfo.indexOf("release 7.4") > -1){
        		return true;
        	}
        }
        return false;
    }

    public static boolean isVineLinux(){
        if(!isLinux()){
            return false;
        }
        getDistroInfo();
        if(distroInfo.indexOf("Vine Linux") > -1){
        	DebugLog.log("-------------------- Vine Linux Detected");
            return true;
        }
        return false;
    }
    
    public static boolean isHancomLinux(){
        if(!isLinux()){
            return false;
        }
        getDistroInfo();
        if(distroInfo.indexOf("Hancom Linux") > -1){
        	DebugLog.log("-------------------- Hancom Linux Detected");
            return true;
        }
        // Two distribution names count for this check, each searched for separately in the
        // combined text.
        if(distroInfo.indexOf("Haansoft Linux") > -1){
        	DebugLog.log("-------------------- Haansoft Linux Detected");
            return true;
        }
        return false;
    }
    
    public static boolean isBooyoLinux(){
        if(!isLinux()){
            return false;
        }
        getDistroInfo();
        if(distroInfo.indexOf("Booyo Desktop Linux") > -1){
        	DebugLog.log("-------------------- Booyo Desktop Linux Detected");
            return true;
        }
        return false;
    }
    
    /**
     * Linux that is none of the distributions recognised above.
     */
    public static boolean isOtherLinux(){
        // Each term calls getDistroInfo, but only the first call reads files and the later ones
        // reuse the cached text; on a non-Linux system the first term already gives false.
        return isLinux() && !isRedHat() && !isVineLinux() && !isHancomLinux()
                && !isBooyoLinux() && !isLinspire();
    }
    
    public static boolean isLinspire(){
        if(!isLinux()){
            return false;
        }
        getDistroInfo();
        if(distroInfo.indexOf("Linspire") > -1){
        	DebugLog.log("-------------------- Linspire Detected");
            return true;
        }
        return false;
    }

    /**
     * Once this is true, getDistroInfo returns the cached text and the release files are not read
     * again during this run.
     */
    static boolean distroDetected = false; 
    static String distroInfo;
    public static String getDistroInfo(){
    	if(distroDetected){
    		return distroInfo;
    	}
    	// File.separator makes the prefix "/etc/" on Unix-like systems.
    	String path = File.separator;
    	StringBuffer buff = new StringBuffer();
        String prefix = path + "etc" + path;
        //redhat
        String file = new String(prefix + "redhat-release");
        //vine
        String file2 = new String(prefix + "vine-release");
        //redflag
        String file3 = new String(prefix + "redflag-release");
        //hancom linux
        String file4 = new String(prefix + "Hancom-release");
        String file5 = new String(prefix + "Haansoft-release");
        //booyo
        String file6 = new String(prefix + "booyo-release");
        //linspire
        String file7 = new String(prefix + "linspire-version");
        
        // Each missing file adds the four characters "null", because null + "" is "null". The
        // lines are joined with no separator, so only substring searches make sense on the result.
        buff.append(readFirstLine(file) + "");
        buff.append(readFirstLine(file2) + "");
        buff.append(readFirstLine(file3) + "");
        buff.append(readFirstLine(file4) + "");
        buff.append(readFirstLine(file5) + "");
        buff.append(readFirstLine(file6) + "");
        buff.append(readFirstLine(file7) + "");
        distroInfo = buff.toString();
        distroDetected = true;
        return distroInfo;
    }
    /**
     * Returns null when the path is not a regular file, when the file is empty, or when reading
     * throws; the failure is logged and not rethrown.
     */
    static String readFirstLine(String file){
    	String firstLine = null;
        File f = new File(file);
        if(f.isFile()){
            try{
                BufferedReader in = new BufferedReader(new FileReader(f));
    	        firstLine = in.readLine();
                in.close();
    		}catch (Exception e){
                DebugLog.log("readFirstLine() :: fail to read!");
    		}
        }
    	return firstLine;
    }
    
    /**
     * The value is -1 until isKdeRunning first runs, then 1 if the startkde process was seen and 0
     * otherwise. It is never reset, so later calls reuse the first result.
     */
    private static int kdeState = -1;

    /**
     * Checks the process list for a running KDE session.
     *  
     * @return true if a running KDE session was found.
     */
    public static boolean isKdeRunning() {
        if (kdeState == -1) {
            File tempFile = null;
            
            try {
                // Create temp 'tmp' file
                tempFile = File.createTempFile("tfo", ".tmp");
                
                // Write command to temp file and execute command
                PrintWriter out = new PrintWriter(new FileWriter(tempFile));
                
                // The pipeline goes through a script run by sh because Runtime.exec(String) splits
                // the command on whitespace and starts the program directly, with no shell to
                // interpret the pipe.
                out.println("ps aux | grep startkde");
                out.flush();
                out.close();
                
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec("sh " + tempFile.getAbsolutePath());
                
                // Wait until the exec command is done
                process.waitFor();
                
                // Get message
                InputStream inputStream = process.getInputStream();
                
                // Output is read only after waitFor returns and only if bytes are already
                // available; with no output the state stays -1 and becomes 0 below.
                if (inputStream != null && inputStream.available() > 0) {
                    // Read message
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                    
                    String line = null;
                    
                    while ((line = in.readLine()) != null) {
                        // Requiring the full path means that grep's own entry, whose command line
                        // holds only "startkde", does not count.
                        if (line.lastIndexOf("/usr/bin/startkde") > 0)  {
                            kdeState = 1;
                            break;
                        } 
                    }
               }
            } catch (IOException e) {
                // When sh cannot be started, as on systems without it, exec throws IOException.
                // The state then falls through to 0 and false is cached.
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            } finally {
                if (tempFile != null) {
                    // The temporary script is removed whether or not the command ran.
                    tempFile.delete();
                }
            }
            
            if (kdeState == -1) {
                kdeState = 0;
            }
        }
                
        return (kdeState == 1) ? true : false;
    }
    
    private static final boolean javaIs13 = System.getProperty("java.version").startsWith("1.3");
    private static final boolean javaIs14 = System.getProperty("java.version").startsWith("1.4");
    /**
     * These are String comparisons, character by character, not numeric ones. "1.4.2_05" is at
     * least "1.4.1", "1.4" itself counts, "1.3.1" is below, and "11.0.2" is above "1.5" because
     * '1' sorts after '.'.
     */
    private static final boolean javaAtLeast14 = System.getProperty("java.version").compareTo("1.4") >= 0;
    private static final boolean javaAtLeast141 = System.getProperty("java.version").compareTo("1.4.1") >= 0;
    private static final boolean javaAtLeast142 = System.getProperty("java.version").compareTo("1.4.2") >= 0;
    private static final boolean javaAtLeast15 = System.getProperty("java.version").compareTo("1.5") >= 0;
    private static final boolean sunVendor = System.getProperty("java.vendor").startsWith("Sun Microsystems");
    private static final boolean appleVendor = System.getProperty("java.vendor").startsWith("Apple Computer");
    
    private static final boolean solarisOs = System.getProperty("os.name").startsWith("SunOS");
    
    /**
     * This initializer runs before the static block below, which overwrites it in every case but
     * one: on Windows with os.version unset, the value stays true.
     */
    private static boolean osVersionAboveFive = true;
    
    static {
        
        // Static initializers run in textual order, so isWindows here sees the platform already
        // set by the first static block. Moving this block above that one would make every system
        // look non-Windows.
        if (isWindows()) {
            String osVersion = System.getProperty("os.version");
            
            if (osVersion != null) {
                try {
                    // The version is parsed as a float: "5.0" gives false, while "5.1" and "6.1"
                    // give true. A value that does not parse, such as "6.1.7601", counts as above
                    // five.
                    if (Float.valueOf(osVersion).floatValue() <= 5) {
                        osVersionAboveFive = false;
                    } else {
                        osVersionAboveFive = true;
                    }
                } catch (NumberFormatException e) {
                    osVersionAboveFive = true;
                }
            }
        } else {
            osVersionAboveFive = false;
        }
        
    }
    
    /**
     * This is an exact, case-sensitive match on os.name, unlike isMacOsX, which looks for an "x"
     * in the lowercased name.
     */
    private static final boolean macOsX = System.getProperty("os.name").equals("Mac OS X");
    
    
    public static boolean isJava13() {
        return javaIs13;
    }
    
    public static boolean isJava14() {
        return javaIs14;
    }

    public static boolean isJavaAtLeast14() {
        return javaAtLeast14;
    }

    public static boolean isJavaAtLeast141() {
        return javaAtLeast141;
    }
    
    public static boolean isJavaAtLeast142() {
        return javaAtLeast142;
    }
    
    public static boolean isJavaAtLeast15() {
        return javaAtLeast15;
    }
    
    public static boolean isSunVendor() {
        return sunVendor;
    }
    
    public static boolean isAppleVendor() {
        return appleVendor;
    }
    
    public static boolean isOsVersionAboveFive() {
        return osVersionAboveFive;
    }
    
    public static final boolean isMacOsXFlag() {
        return macOsX;
    }
    
    public static boolean isSolarisOs(){
        return solarisOs;
    }

    /**
     * Set by -Dtfo.anonymous.blocked=true: no anonymous custom file systems.
     */
    public static boolean isAnonymousBlocked() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, and the
        // property is read on each call.
        return Boolean.getBoolean("tfo.anonymous.blocked");
    }
    
    /**
     * Set by -Dtfo.fixeddrive.exemption=true: exempt paths on fixed drives pass the save ACL.
     */
    public static boolean isFixedDriveExemptionEnabled() {
        return Boolean.getBoolean("tfo.fixeddrive.exemption");
    }

    /**
     * Check whether this is installtype 2.
     */
    public static boolean isInstallTypeTwo() {
        return getInstallType() == 2;
    }
    
    /**
     * Return VariantType
     */
    public static String getVariant(){
        // An unset tfo.variant reads as nos, the same default that isNosVariant applies.
        return System.getProperty("tfo.variant", "nos");
    }
    
    /**
     * Return InstallType
     * 
     * @return the installtype
     */
    public static int getInstallType() {
        // An unset property gives -1. So does text that is not a plain decimal integer, such as
        // "two" or " 2", because the parse exception is caught.
        try {
            String installType = System.getProperty("tfo.install.type");
            
            if (installType == null) {
                return -1;
            } else {
                return new Integer(installType).intValue();
            }
        } catch (Exception e) {
            return -1;
        }
    }
    
    public static boolean isNosVariant() {
        // Only install type 2 can be nos. There an unset variant counts as nos, while isSeVariant
        // treats an unset variant as not se.
        if (isInstallTypeTwo()) {
            String variant = System.getProperty("tfo.variant");
        
            if (variant != null) {
                return variant.equalsIgnoreCase("nos");
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    
    public static boolean isSeVariant() {
    	if (isInstallTypeTwo()){
    		String variant = System.getProperty("tfo.variant");
    		
    		if(variant != null){
    			return variant.equalsIgnoreCase("se");
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
    
}

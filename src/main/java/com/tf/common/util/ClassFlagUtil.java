package com.tf.common.util;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Path, native library and class flag helpers.
 */
public class ClassFlagUtil {

    /**
     * Joins a folder and a file name with one separator, e.g. "/opt/lib" and "a.dll" give
     * "/opt/lib/a.dll".
     */
    public static String joinPath(String dir, String file) {
        if (dir.endsWith(File.separator)) {
            return dir + file;
        }
        return dir + File.separator + file;
    }

    /**
     * Loads a native library file found in a folder of java.library.path.
     *
     * @return false when no folder holds it or it does not load.
     */
    public static boolean loadLibrary(String fileName) {
        StringTokenizer dirs = new StringTokenizer(System.getProperty("java.library.path", ""), File.pathSeparator);
        while (dirs.hasMoreTokens()) {
            File library = new File(joinPath(dirs.nextToken(), fileName));
            if (library.isFile()) {
                try {
                    System.load(library.getAbsolutePath());
                    return true;
                } catch (Throwable t) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Tells whether all bits of the flag are set in the class's modifiers.
     */
    public static boolean hasFlag(Class cls, int flag) {
        return (cls.getModifiers() & flag) == flag;
    }
}

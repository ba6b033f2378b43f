package com.tf.common.util;

import com.tf.common.i18n.LocaleManager;

/**
 * <code>CommonUIResources</code> is a helper class for loading the bundle of
 * common UI resources as <code>ResourceBundleBase</code> instances.
 */
public class CommonUIResources
{
    private final static String COMMON_UI_RESOURCE_CLASS_NAME = "com.tf.common.resources.CommonUIResource";

    /**
     * Filled on first use without locking; concurrent callers may each call loadClass, and
     * whichever result is stored last is kept.
     */
    static Class cachedClass;
    
    /**
     * Returns the common UI resource bundle, loaded with the class loader
     * of <code>ResourceBundleBase</code>.
     * @return      a resource bundle for the common UI components
     */
    public static ResourceBundleBase getCommonUIResource() { 
        return CommonUIResources.getResource(COMMON_UI_RESOURCE_CLASS_NAME);
    }

    /**
     * Returns the common UI resource bundle, loaded with the class loader
     * of the specified object's class.
     * 
     * @param obj                   the object whose class loader is used
     * @return                      the common UI resource bundle
     */
    public static ResourceBundleBase getCommonUIResource(Object obj) {
        // Uses the class loader of obj's runtime class; a null obj throws NullPointerException.
        return CommonUIResources.getResource(COMMON_UI_RESOURCE_CLASS_NAME, obj.getClass().getClassLoader());    
    }

    /**
     * Returns the common UI resource bundle, loaded with the class loader
     * of the specified <code>Class</code>.
     * 
     * @param cls                   the <code>Class</code> whose class loader is used
     * @return                      the common UI resource bundle
     */
    public static ResourceBundleBase getCommonUIResource(Class cls) {
        return CommonUIResources.getResource(COMMON_UI_RESOURCE_CLASS_NAME, cls.getClassLoader());
    }

    /**
     * Returns a resource bundle specified by a given name, loaded with the
     * class loader of <code>ResourceBundleBase</code>. 
     * @param baseName  the base name of the bundle
     * @return          the resource bundle 
     */
    public static final ResourceBundleBase getResource(String baseName) 
    {
    	// Class.forName resolves the name with the class loader that loaded CommonUIResources.
    	final Class callerClass = 
			(cachedClass==null)?
				(cachedClass = loadClass("com.tf.common.util.ResourceBundleBase")):
				cachedClass;
        return CommonUIResources.getResource(baseName, callerClass.getClassLoader());
    }
    
    /**
     * Returns a resource bundle specified by a given name and class. 
     * @param baseName  the base name of the bundle
     * @param caller    the class that used for getting a class loader
     * @return          the caller specific resource bundle 
     */
	public static final ResourceBundleBase getResource(String baseName, Class caller) 
	{
		return CommonUIResources.getResource(baseName, caller.getClassLoader());
	}
    
    /**
     * Returns a resource bundle specified by a given name and class loader.  
     * @param baseName  the base name of the bundle
     * @param loader    the class loader to be used
     * @return          the specific resource bundle for the given class loader 
     */	
    public static final ResourceBundleBase getResource(String baseName, ClassLoader loader) 
    {
        // The locale is read from LocaleManager on every call, so a locale change applies to the
        // next lookup.
        return ResourceBundleBase.getBundle(baseName, LocaleManager.getCurrentLocale(), loader);
    }
    
    static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException classNotFoundException)
		{
			// Converted to an Error so callers need not handle a checked exception; the original
			// message is kept, the cause is not.
			throw new NoClassDefFoundError(classNotFoundException.getMessage());
		}
	}

}

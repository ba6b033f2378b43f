package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * The base of the suite's resource bundles. <code>getBundle</code> looks for the most specific
 * bundle of a locale (<code>base_ll_CC</code>, then <code>base_ll</code>), then of the default
 * locale, then the base bundle, and links each found bundle to the more general one as its
 * <code>parent</code>. A bundle is a <code>ResourceBundleBase</code> class of that name, or a
 * <code>.properties</code> file read through <code>PropertiesResourceBundle</code>. Loaded
 * bundles are cached per class loader and name.
 */
public abstract class ResourceBundleBase {

    /** Marks a name that has no bundle in the cache. */
    private static final Object NOT_FOUND = new Object();

    private static final Hashtable cache = new Hashtable();

    private static final CacheKey cacheKey = new CacheKey();

    /**
     * The bundle asked when a key is not in this one; null for a base bundle.
     */
    protected ResourceBundleBase parent;

    /**
     * Returns the object for the key in this bundle only, or null.
     */
    public abstract Object getObject(String key);

    /**
     * Returns the keys of this bundle and its parents.
     */
    public abstract Enumeration getKeys();

    public final String getString(String key) {
        return (String) findObject(key);
    }

    public final String[] getStringArray(String key) {
        return (String[]) findObject(key);
    }

    private Object findObject(String key) {
        for (ResourceBundleBase bundle = this; bundle != null; bundle = bundle.parent) {
            Object value = bundle.getObject(key);
            if (value != null) {
                return value;
            }
        }
        throw new MissingResourceException("Can't find resource for key " + key,
                getClass().getName(), key);
    }

    public static final ResourceBundleBase getBundle(String baseName, Locale locale, ClassLoader loader)
            throws MissingResourceException {
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        ResourceBundleBase bundle = findBundle(baseName, locale, loader);
        if (bundle == null && !locale.equals(Locale.getDefault())) {
            bundle = findBundle(baseName, Locale.getDefault(), loader);
        }
        if (bundle == null) {
            bundle = loadCached(baseName, null, loader);
        }
        if (bundle == null) {
            throw new MissingResourceException("Can't find bundle for base name " + baseName
                    + ", locale " + locale, baseName + "_" + locale, "");
        }
        return bundle;
    }

    /**
     * Returns the most specific bundle of the locale's names, or null when only the base (or
     * nothing) exists.
     */
    private static ResourceBundleBase findBundle(String baseName, Locale locale, ClassLoader loader) {
        Vector names = new Vector();
        names.addElement(baseName);
        String language = locale.getLanguage();
        if (language.length() > 0) {
            names.addElement(baseName + "_" + language);
            if (locale.getCountry().length() > 0) {
                names.addElement(baseName + "_" + language + "_" + locale.getCountry());
                if (locale.getVariant().length() > 0) {
                    names.addElement(baseName + "_" + language + "_" + locale.getCountry() + "_" + locale.getVariant());
                }
            }
        }
        ResourceBundleBase parent = loadCached(baseName, null, loader);
        ResourceBundleBase found = null;
        for (int i = 1; i < names.size(); i++) {
            ResourceBundleBase bundle = loadCached((String) names.elementAt(i), parent, loader);
            if (bundle != null) {
                parent = bundle;
                found = bundle;
            }
        }
        return found;
    }

    private static ResourceBundleBase loadCached(String name, ResourceBundleBase parent, ClassLoader loader) {
        synchronized (cache) {
            cacheKey.set(loader, name);
            Object cached = cache.get(cacheKey);
            if (cached == null) {
                cached = load(name, loader);
                if (cached == null) {
                    cached = NOT_FOUND;
                } else {
                    ((ResourceBundleBase) cached).parent = parent;
                }
                cache.put(cacheKey.clone(), cached);
            }
            cacheKey.clear();
            return cached == NOT_FOUND ? null : (ResourceBundleBase) cached;
        }
    }

    private static ResourceBundleBase load(String name, ClassLoader loader) {
        try {
            Class bundleClass = loader.loadClass(name);
            if (ResourceBundleBase.class.isAssignableFrom(bundleClass)) {
                return (ResourceBundleBase) bundleClass.newInstance();
            }
        } catch (Exception e) {
            // no class bundle of that name: look for a properties file
        } catch (LinkageError e) {
            // a class file of another name's case: look for a properties file
        }
        InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".properties");
        if (in == null) {
            return null;
        }
        try {
            return new PropertiesResourceBundle(in);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}

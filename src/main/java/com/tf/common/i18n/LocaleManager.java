package com.tf.common.i18n;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

/**
 * Holds the locale of the suite (the default locale until one is set) and tells its listeners
 * when it changes, under the property name "locale".
 */
public class LocaleManager {

    public static final Locale BRAZILIAN_PORTUGUESE = new Locale("pt", "BR");
    public static final Locale CATALAN = new Locale("ca");
    public static final Locale CROATIAN = new Locale("hr");
    public static final Locale DANISH = new Locale("da");
    public static final Locale DUTCH = new Locale("nl");
    public static final Locale FINNISH = new Locale("fi");
    public static final Locale GREEK = new Locale("el");
    public static final Locale ICELANDIC = new Locale("is");
    public static final Locale NORWEGIAN = new Locale("no");
    public static final Locale PORTUGUESE = new Locale("pt");
    public static final Locale SPANISH = new Locale("es");
    public static final Locale SWEDISH = new Locale("sv");
    public static final Locale TURKISH = new Locale("tr");

    private static LocaleManager instance;

    private Locale locale;

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public static Locale getLocale() {
        LocaleManager manager = getInstance();
        return manager.locale != null ? manager.locale : Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Locale getUILocale() {
        return getLocale();
    }

    /**
     * Sets the locale and fires "locale" to the listeners when it changes.
     */
    public static void setLocale(Locale newLocale) {
        LocaleManager manager = getInstance();
        Locale oldLocale = getLocale();
        manager.locale = newLocale;
        manager.changeSupport.firePropertyChange("locale", oldLocale, newLocale);
    }

    /**
     * The languages must match, and the countries too when <code>other</code> names one, so
     * zh_CN and zh_TW differ while en_US is the same as en.
     */
    public static boolean isSameLocale(Locale locale, Locale other) {
        if (locale == null || other == null) {
            return locale == other;
        }
        if (!locale.getLanguage().equals(other.getLanguage())) {
            return false;
        }
        return other.getCountry().length() == 0 || other.getCountry().equals(locale.getCountry());
    }

    /**
     * Korean, Japanese and Chinese labels carry their mnemonic after the text, as in "Help(H)".
     */
    public static boolean needsMnemonicInLabel(Locale locale) {
        String language = locale.getLanguage();
        return language.equals("ko") || language.equals("ja") || language.equals("zh");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}

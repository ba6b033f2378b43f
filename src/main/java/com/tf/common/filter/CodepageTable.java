package com.tf.common.filter;

public class CodepageTable {
    /**
     * The trailing null is a sentinel that ends both lookup loops. It must stay last, since
     * entries after it are never reached.
     */
    static CodepageEntry[] CODEPAGES =  {
        new CodepageEntry (1052, "Albanian", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1025, "Arabic", "Cp1256"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2067, "Belgian Dutch", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2060, "Belgian French", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1046, "Brazilian Portuguese", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1026, "Bulgarian", "Cp1251"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (3084, "Canadian French", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1034, "Castilian Spanish", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1027, "Catalan", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1050, "Croato-Serbian", "Cp1250"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1029, "Czech", "Cp1250"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1030, "Danish", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1043, "Dutch", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1035, "Finnish", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1036, "French", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1031, "German", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1032, "Greek", "Cp1253"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1037, "Hebrew", "Cp1255"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1038, "Hungarian", "Cp1250"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1039, "IceLandic", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1040, "Italian", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1041, "Japanese", "EUC_JP"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1042, "Korean", "KSC5601"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2058, "Mexican Spanish", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1044, "Norwegian Bokml", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2068, "Norwegian Nynorsk", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1045, "Polish", "Cp1250"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2070, "Portuguese", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1047, "Rhaeto-Romanic", "Cp1252"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1048, "Romanian", "Cp1250"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1049, "Russian", "Cp1251"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2074, "Serbo-Croatian", "Cp1251"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2052, "Simplified Chinese", "GBK"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1051, "Slovak", "Cp1250"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1053, "Swedish", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (4108, "Swiss French", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2055, "Swiss German", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2064, "Swiss Italian", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1054, "Thai", "MS874"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1028, "Traditional Chinese", "Big5"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1055, "Turkish", "Cp1254"),  //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (2057, "U.K. English", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1033, "U.S. English", "Cp1252"), //$NON-NLS-1$ //$NON-NLS-2$
        new CodepageEntry (1056, "Urdu", "Cp1256"), //$NON-NLS-1$ //$NON-NLS-2$
        null
    };
    
    /**
     * Needs an exact LCID match; an unmatched LCID gives the Cp1252 default.
     */
    public static String getCodepageForLcid(short lcid) {
        for ( int idx = 0; CODEPAGES[idx] != null; idx ++ ) {
            if ( CODEPAGES[idx].lcid == lcid )
                return CODEPAGES[idx].codepage;
        }
        return "Cp1252"; //$NON-NLS-1$
    }
    
    /**
     * Case-insensitive substring match, where the first entry in table order wins. For example,
     * "chinese" hits "Simplified Chinese" and returns GBK, never reaching "Traditional Chinese"
     * and Big5. Reordering entries changes results. A null language throws.
     */
    public static String getCodepageForLanguage(String language) {
        for ( int idx = 0; CODEPAGES[idx] != null; idx ++ ) {
            if ( CODEPAGES[idx].language.toLowerCase().indexOf(language.toLowerCase()) != -1 )
                return CODEPAGES[idx].codepage;
        }
        return "Cp1252"; //$NON-NLS-1$
    }
    
}

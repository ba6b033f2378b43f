package com.tf.common.filter;

/**
 * One row of CodepageTable: a Windows LCID, the English name of its language and its charset.
 */
class CodepageEntry {
    int lcid;
    String language;
    String codepage;

    CodepageEntry(int lcid, String language, String codepage) {
        this.lcid = lcid;
        this.language = language;
        this.codepage = codepage;
    }
}

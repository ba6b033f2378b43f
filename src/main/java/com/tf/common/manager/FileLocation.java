package com.tf.common.manager;

/**
 * The location of an application's file, as AppInfo keeps it. The text form escapes ':' (the
 * AppInfo separator) and '%' as "%3A" and "%25", and the String constructor reads that form back.
 */
public class FileLocation {

    private final String location;

    public FileLocation(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '%' && text.startsWith("3A", i + 1)) {
                sb.append(':');
                i += 2;
            } else if (ch == '%' && text.startsWith("25", i + 1)) {
                sb.append('%');
                i += 2;
            } else {
                sb.append(ch);
            }
        }
        location = sb.toString();
    }

    public FileLocation(FileLocation other) {
        location = other.location;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(location.length());
        for (int i = 0; i < location.length(); i++) {
            char ch = location.charAt(i);
            if (ch == ':') {
                sb.append("%3A");
            } else if (ch == '%') {
                sb.append("%25");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}

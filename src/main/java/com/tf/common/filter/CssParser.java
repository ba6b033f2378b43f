/*
 * Streams CSS text one character at a time into a shared buffer and hands trimmed tokens to a
 * CssEventHandler. Text before '{' becomes a selector, text before ':' a property name with the
 * colon kept, and text before ';' or '}' a value. The state field records which part is being
 * read, and comments are cut out of the buffer while the earlier state is put back. State and
 * buffer are not reset when parse starts, so a second call carries on from where the first
 * stopped.
 */
package com.tf.common.filter;

import java.io.IOException;
import java.io.Reader;

public class CssParser implements CssParsable {
    public static final int STATE_SELECTOR = 0;
    public static final int STATE_NAME = 1;
    public static final int STATE_VALUE = 2;
    public static final int STATE_COMMENT = 3;
    
    int state = STATE_SELECTOR;
    /**
     * Holds the state to return to once a comment closes.
     */
    int savedState = STATE_NAME;
    
    StringBuffer buffer = new StringBuffer();
    
    public void parse(Reader r, CssEventHandler handler) throws IOException {
        int i;
        while ((i = r.read()) != -1) {
            char ch = (char) i;
            // Inside a comment only the closing "*/" counts.
            if (state == STATE_COMMENT && ch != '*' && ch != '/') {
                buffer.append(ch);
                continue;
            }
            switch (ch) {
                /* ignore newline, tab and quote characters */
                case '\n':
                case '\r':
                case '\"':
                case '\t':
                    break;
                default:
                    buffer.append(ch);
                    break;
                case ';':
                    // A semicolon after a backslash stays in the value, so "a\;b" is sent as one
                    // value.
                    if (buffer.length() > 0 && buffer.charAt(buffer.length()-1) == '\\') {
                        buffer.append(ch);
                    } else {
                        handler.onValue(consumeToken());
                        state = STATE_NAME;
                    }
                    break;
                case '{':
                    handler.onSelector(consumeToken());
                    state = STATE_NAME;
                    break;
                case ':':
                    handler.onProperty(consumeToken() + ":"); //$NON-NLS-1$
                    state = STATE_VALUE;
                    break;
                case '}':
                    // Flushes a last value that has no trailing semicolon, as in "p{color:red}".
                    if (state == STATE_VALUE)
                        handler.onValue(consumeToken());
                    state = STATE_SELECTOR;
                    break;
                case '*':
                    if (state != STATE_COMMENT && endsWithToken(buffer, "/")) { //$NON-NLS-1$
                        savedState = state;
                        state = STATE_COMMENT;
                        buffer.append(ch);
                    } else {
                        buffer.append(ch);
                    }
                    break;
                    
                    // multiline comment support
                case '/':
                    if (state == STATE_COMMENT && endsWithToken(buffer, "*")) { //$NON-NLS-1$
                        truncate(buffer, indexOfToken(buffer, "/*")); //$NON-NLS-1$
                        state = savedState;
                    } else {
                        buffer.append(ch);
                    }
                    break;
                    
                // Spaces are dropped while reading property names, so "font size:" arrives as
                // "fontsize:".
                case ' ':
                    if (state == STATE_SELECTOR || state == STATE_VALUE)
                        buffer.append(ch);
                    break;
            }
        }
        
        // Input that ends inside a value with no ';' or '}' is still sent to the handler.
        if (buffer.length() > 0 && state == STATE_VALUE) {
            handler.onValue(consumeToken());
            state = STATE_SELECTOR;
        }
    }
    
    /**
     * Returns the buffer text trimmed and empties the buffer, so each token starts fresh.
     */
    private String consumeToken() {
        String token = buffer.toString();
        if (token != null) {
            buffer.delete(0, buffer.length());
            token = token.trim();
        }
        return token;
    }
    
    private int indexOfToken(StringBuffer sb, String clue) {
        String token = sb.toString();
        if (token == null)
            return -1;
        return token.indexOf(clue);
    }
    
    /**
     * When idx is at or past the end, nothing is deleted.
     */
    private void truncate(StringBuffer sb, int idx) {
        if (idx < sb.length())
            sb.delete(idx, sb.length());
    }
    
    private boolean endsWithToken(StringBuffer sb, String token) {
        String tail = sb.toString();
        if (tail == null)
           return false;
        return tail.endsWith(token);
    }
}

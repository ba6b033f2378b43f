/*
 * Keeps named sections of string settings in memory and reads and writes them as one UTF-8 INI
 * file. Construction registers a TaskRunner for this instance as a property listener of the
 * AppEnvironment, and runTask saves the file. load must be called explicitly to read the file.
 * Sections keep first-use order, counting both the constructor's section and those met while
 * loading, and save writes them in that order. Reads and writes go through methods that lock the
 * instance.
 */
package com.tf.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppEnvironment;

/**
 * Settings kept in an INI file of <code>[section]</code> headers and <code>key=value</code>
 * lines, in UTF-8.
 */
public class IniProperties {

    /**
     * Fixed at construction; load and save open this path anew on each call.
     */
    private final String filePath;

    /** Section names in file order. */
    private final Vector sectionNames = new Vector();

    /** Section name to its Properties. */
    private final Hashtable sections = new Hashtable();

    public IniProperties(String filePath, String section) {
        this.filePath = filePath;
        // Creates the named section even when it is empty, so save always writes at least its
        // header.
        getSection(section);
        // Saved whenever the environment saves its settings.
        AppEnvironment.getInstance().addPropertyListener(new TaskRunner(this));
    }

    /**
     * Adding a section also appends its name, so sectionNames and sections hold the same names; a
     * repeated name reuses the existing Properties.
     */
    private Properties getSection(String section) {
        Properties properties = (Properties) sections.get(section);
        if (properties == null) {
            properties = new Properties();
            sections.put(section, properties);
            sectionNames.addElement(section);
        }
        return properties;
    }

    /**
     * Reads the file; a missing file leaves the settings as they are.
     */
    public synchronized void load() {
        File file = new File(filePath);
        // A folder or a missing path returns here and leaves the in-memory values untouched.
        if (!file.isFile()) {
            return;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            Properties current = null;
            String line;
            while ((line = in.readLine()) != null) {
                // Trimming first means indented headers and comment lines are recognised; ';' and
                // '#' mark comments only at the start of a line.
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // "[ Main ]" selects section "Main"; a header seen a second time reuses its
                    // section, so the keys of both blocks merge.
                    current = getSection(line.substring(1, line.length() - 1).trim());
                } else if (current != null && line.indexOf('=') > 0) {
                    // Reached only inside a section and only when '=' is past position 0; lines
                    // before the first header, lines without '=' and lines with an empty key are
                    // skipped.
                    int eq = line.indexOf('=');
                    // Splits at the first '=', so "path = a=b" stores key "path" with value "a=b".
                    current.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // Entries read before the error stay set; the rest of the file is not read.
            if (DebugLog.enabled) {
                DebugLog.log("[IniProperties] load failed: " + e);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes every section to the file, creating its folder when missing.
     */
    public synchronized void save() {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            // If the folder still can't be made, opening the stream below throws and the error is
            // only logged.
            file.getParentFile().mkdirs();
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            for (int i = 0; i < sectionNames.size(); i++) {
                String name = (String) sectionNames.elementAt(i);
                out.println("[" + name + "]");
                Properties properties = (Properties) sections.get(name);
                // Keys come out in the hash order of Properties, not in the order they were read
                // or set.
                for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    out.println(key + "=" + properties.getProperty(key));
                }
                // The blank line separates sections; load skips it when reading back.
                out.println();
            }
        } catch (IOException e) {
            if (DebugLog.enabled) {
                DebugLog.log("[IniProperties] save failed: " + e);
            }
        } finally {
            if (out != null) {
                // Closing flushes the buffered text; PrintWriter hides write errors, so only a
                // failure opening the file reaches the catch above.
                out.close();
            }
        }
    }

    /**
     * Unlike getSection, this never creates a missing section, so reads leave the saved layout
     * unchanged.
     */
    private synchronized String getString(String section, String key) {
        Properties properties = (Properties) sections.get(section);
        return properties == null ? null : properties.getProperty(key);
    }

    /**
     * @return the value, or 0 when it is unset or not a number.
     */
    public int getInt(String section, String key) {
        String value = getString(section, key);
        if (value == null) {
            return 0;
        }
        try {
            // No trim here, but load has already trimmed values; "12" gives 12 and "12px" gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void setInt(String section, String key, int value) {
        // Creates the section if needed, which also adds it to the end of the save order.
        getSection(section).setProperty(key, String.valueOf(value));
    }

    /**
     * Saves the file when the environment saves its settings.
     */
    void runTask() {
        save();
    }
}

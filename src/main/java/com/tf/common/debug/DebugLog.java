package com.tf.common.debug;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static logger. Entries go to the default output, or to a stream registered under a tag. Both
 * write methods are synchronized on the class, so entries from different threads do not
 * interleave.
 */
public class DebugLog {
	/**
	 * Read once from the "tfo.debug" system property when the class loads. Callers test it before
	 * building message strings.
	 */
	public static boolean enabled = Boolean.getBoolean("tfo.debug");
	/**
	 * Fixed when the class loads, so changing enabled later does not turn assert stack traces on
	 * or off.
	 */
	private final static boolean assertTrace = enabled;

	/** System-dependent Line Separator */
	public static final String lineSeparator = System.getProperty("line.separator");

	public static final int LEVEL_OFF = 0;
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_VERBOSE = 5;
	
	/** The Object for output               
     */
    static Object output  = System.out; 
    
    /** Current log level
     */       
    static int    level   = LEVEL_OFF; 
	
	/**
	 * Gates every write in writeEntry and writeException. It is separate from enabled, which only
	 * callers test.
	 */
	static boolean enabledFlag = true;
	/**
	 * Maps a tag to the OutputStream or Writer registered for it.
	 */
	static Hashtable streams = new Hashtable();
	/**
	 * Tags registered with a null target. Entries for these tags are dropped before any target
	 * lookup.
	 */
	static Vector suppressedTags = new Vector();
	static final String DEBUG_LEVEL_KEY = "Debug Level";
	private static SimpleDateFormat timeFormat;
	static boolean showTime = false;
	static boolean showThread = false;
	static boolean critical = false;
	static
	{
		// Critical mode is on when the property is present, whatever its value.
		critical = System.getProperty("tfo.debug.critical") != null;
		if (critical)
		{
			String dir = System.getProperty("user.home") + File.separator + System.getProperty("tfo.sysfolder", ".thinkfree");
			new File (dir).mkdirs();
			// Removes any earlier critical.log, so each run's file holds only that run's entries.
			new File(dir, "critical.log").delete();
		}
	}
	/**
	 * Never throws. It prints a marker line, and prints a stack trace only when assertTrace was
	 * set when the class loaded.
	 */
	public static final void assertThat(boolean pred)
	{
		if (!pred)
		{
			System.out.println("========== assert");
			if (assertTrace)
				try
				{
					// Thrown and caught here only to print the caller's stack trace.
					throw new AssertException();
				}
				catch (AssertException e)
				{
					e.printStackTrace();
				}
		}
	}

	public static final void assertThat(boolean pred, String id)
	{
		if (!pred)
		{
			System.out.println("========== assert(" + id + ")");
			if (assertTrace)
				try
				{
					throw new AssertException();
				}
				catch (AssertException e)
				{
					e.printStackTrace();
				}
		}
	}

	public static final void printText(StringBuffer text)
	{
		printText(text.toString());
	}

	/**
	 * A newline becomes a line break and a tab becomes four spaces. Output always ends with a line
	 * break, so an empty string prints one blank line.
	 */
	public static final void printText(String text)
	{
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == '\n')
				System.out.println();
			else if (text.charAt(i) == '\t')
				System.out.print("    ");
			else
				System.out.print(text.charAt(i));
		System.out.println();
	}

	private static RandomAccessFile criticalFile;
	/**
	 * Closes any earlier handle first, so at most one is open. If the open fails, the field stays
	 * null and writeEntry has no target, so the entry is dropped.
	 */
	private static RandomAccessFile openCriticalFile()
	{
		try
		{
			closeCriticalFile();
			String tmpName = System.getProperty("user.home") + File.separator + System.getProperty("tfo.sysfolder", ".thinkfree") + File.separator + "critical.log";
			criticalFile = new RandomAccessFile(tmpName, "rw");
			// Appends instead of overwriting earlier entries.
			criticalFile.seek(criticalFile.length()); //jump to end
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}
		return criticalFile;
	}
	
	/**
	 * Close errors are ignored, and the field is always cleared.
	 */
	private static void closeCriticalFile()
	{
		if (criticalFile != null)
			try
			{
				criticalFile.close();
			}
			catch(IOException ie) {}
		criticalFile = null;
	}

    public static void setEnabled(boolean flag)
    {
        enabledFlag = flag;
    }

	/**
	 * Log the exception's stack trace to the default output stream.
	 *
	 * @param ex the exception to be logged
	 */
	public static void logException(Throwable ex)
	{ writeException(level, null, ex); }

	/**
	 * Log the exception's stack trace to the stream associated with the given tag.
	 *
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream is used.
	 * @param ex the exception to be logged
	 */
	public static void logException(String tag, Throwable ex)
	{ writeException(level, tag, ex); }

	/**
	 * Log the exception at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param ex the exception to be logged
	 */
	public static void logException(int level, Throwable ex)
	{ writeEntry(level, null, ex.toString() + lineSeparator); }

	/**
	 * Log the exception to the stream associated with the given tag,
	 * at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream will be used.
	 * @param ex the exception to be logged
	 */
	public static void logException(int level, String tag, Throwable ex)
	{ writeEntry(level, tag, ex.toString() + lineSeparator); }

	/**
	 * Log the exception's stack trace to the default output stream.
	 *
	 * @param ex the exception to be logged
	 */
	public static void logException2(Throwable ex)
	{ writeException(level, null, ex); }

	/**
	 * Log the exception to the stream associated with the given tag.
	 *
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream is used.
	 * @param ex the exception to be logged
	 */
	public static void logException2(String tag, Throwable ex)
	{ writeEntry(level, tag, ex.toString()); }

	/**
	 * Log the exception at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param ex the exception to be logged
	 */
	public static void logException2(int level, Throwable ex)
	{ writeEntry(level, null, ex.toString()); }
	
	/**
	 * Log the exception to the stream associated with the given tag,
	 * at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream will be used.
	 * @param ex the exception to be logged
	 */
	public static void logException2(int level, String tag, Throwable ex)
	{
		writeEntry(level, tag, ex.toString());
	}
	
	/**
	 * Log the string at the current log level.
	 *
	 * @param aString the string to be logged.
	 */
	public static void log(String aString)
	{
		// Time and thread are appended after the message with ":" separators, as in
		// "saved:Time[...]:Thread[...]".
		if (showTime)
			aString = aString + ":" + timestamp();
		if (showThread)
			aString = aString + ":" + Thread.currentThread();
		// The log methods add a line separator; the log2 methods do not.
		writeEntry(level, null, aString + lineSeparator);
	}

	/**
	 * Log the string to the stream associated with the given tag.
	 *
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream is used.
	 * @param aString the string to be logged.
	 */
	public static void log(String tag, String aString)
	{
		if (showTime)
			aString = aString + ":" + timestamp();
		if (showThread)
			aString = aString + ":" + Thread.currentThread();
		writeEntry(level, tag, aString + lineSeparator);
	}

	/**
	 * Log the string at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param aString the string to be logged.
	 */
	public static void log(int level, String aString)
	{
		if (showTime)
			aString = aString + ":" + timestamp();
		if (showThread)
			aString = aString + ":" + Thread.currentThread();
		writeEntry(level, null, aString + lineSeparator);
	}

	/**
	 * Log the string to the stream associated with the given tag,
	 * at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream will be used.
	 * @param aString the string to be logged.
	 */
	public static void log(int level, String tag, String aString)
	{
		if (showTime)
			aString = aString + ":" + timestamp();
		if (showThread)
			aString = aString + ":" + Thread.currentThread();
		writeEntry(level, tag, aString + lineSeparator);
	}

	/**
	 * Log the string to the default output stream, without a line separator.
	 *
	 * @param aString the string to be logged.
	 */
	public static void log2(String aString)
	{ writeEntry(level, null, aString); }

	/**
	 * Log the string to the stream associated with the given tag.
	 *
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream is used.
	 * @param aString the string to be logged.
	 */
	public static void log2(String tag, String aString)
	{ writeEntry(level, tag, aString); }

	/**
	 * Log the string at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param aString the string to be logged.
	 */
	public static void log2(int level, String aString)
	{ writeEntry(level, null, aString); }

	/**
	 * Log the string to the stream associated with the given tag,
	 * at the given level.
	 *
	 * @param level the level at which this is logged
	 * @param tag the stream to be used. If this is <code>null</code>, the default
	 *            output stream will be used.
	 * @param aString the string to be logged.
	 */
	public static void log2(int level, String tag, String aString)
	{
		writeEntry(level, tag, aString);
	}
	
	/**
	 * A tag with no registered stream gets a null target here and nothing is printed; writeEntry
	 * instead falls back to the default output. Only PrintStream and PrintWriter targets get a
	 * trace, and critical mode does not apply.
	 */
	protected synchronized static void writeException(int logLevel, String tag, Throwable e)
	{
		if (!enabledFlag)
			return;
		Object target;
		if (tag == null)
			target = output;
		else
		{
			if (suppressedTags.contains(tag))
				return;
			target = streams.get(tag);
		}
		// Any Throwable raised while printing is swallowed.
		try
		{
			// At the default LEVEL_OFF every entry passes. Otherwise only entries whose level
			// number is at most the current level pass.
			if (logLevel <= level || level == LEVEL_OFF)
				if (target instanceof PrintStream)
				{
					PrintStream ps = (PrintStream) target;
					e.printStackTrace(ps);
				}
				else if (target instanceof PrintWriter)
				{
					PrintWriter pw = (PrintWriter) target;
					e.printStackTrace(pw);
				}	     
		}
		catch (Throwable t)
		{
		}
	}

	/**
		Log the string using the given stream at the given level.
		
		@param logLevel		the level at which this is logged
		@param tag the stream to be used. If this is <code>null</code>, the default
		*            output stream will be used.
		@param aString		the string to be logged.
	*/
	protected synchronized static void writeEntry(int logLevel, String tag, String aString)
	{
        if (!enabledFlag)
            return;        
		Object target = null;
		// Suppressed tags are checked before the target lookup, so registering a stream later does
		// not lift suppression.
		if (tag != null && suppressedTags.contains(tag))
			return;
        if (!enabledFlag)
            return;                
		
        String prefix;
        if (tag == null)
        {   
        	target = output;
            prefix = "";
         }
        else
        {
            target = streams.get(tag);
            
            // An unregistered tag falls back to the default output but still gets the "[tag] "
            // prefix.
            if (target == null)
                target = output;
            
            prefix  = "[" + tag + "] ";
        }
		
		// Critical mode replaces any target. The file is opened, appended to and closed for each
		// entry, so each entry is on disk before the call returns.
		if (critical)
		{
			openCriticalFile();
			target = criticalFile;
		}
        
        if (logLevel <= level || level == LEVEL_OFF)
        {
            String xs = prefix + aString;
            if (target instanceof OutputStream)
            {
                try
                {
                    OutputStream os = (OutputStream) target;
                    // Encoded with the platform default charset.
                    byte[] buffer = xs.getBytes();
                    os.write(buffer);
                    // Flushed per entry so output is not held in a buffer.
                    os.flush();
                }
                catch (IOException e)
                {
                }
            }
            else if (target instanceof Writer)
            {
                try
                {
                    Writer w = (Writer) target;
                    w.write(xs);
                    w.flush();
                }
                catch (IOException e)
                {
                }
            }
            else if (target instanceof RandomAccessFile)
            {
                try
                {
                    RandomAccessFile aFile = (RandomAccessFile) target;
                    byte[] buffer = xs.getBytes();
                    aFile.write(buffer);
                }
                catch (IOException ie)
                {
                }
            }
        }
		if (critical)
			closeCriticalFile();
	}

    /**
     * Register the given stream.
     *
     * @param tag the tag the stream is registered under.
     * @param target the OutputStream or Writer to be registered. If this is
     *            <code>null</code>, output for the tag is suppressed.
     */
	public static void registerStream(String tag, Object target)
	{
		// Other target types are ignored. A new stream replaces an earlier one under the same tag.
		// Null marks the tag as suppressed.
		if (target instanceof Writer || target instanceof OutputStream)
			streams.put(tag, target);
		else if (target == null)
			suppressedTags.addElement(tag);
	}

	public static void setLevel(int newLevel)
	{
		if (DebugLog.level != newLevel)
			DebugLog.level = newLevel;
	}

	public static int getLevel()
	{
		return level;
	}

	/**
	 * Replaces the output only when the current one is non-null and differs. Once output is null,
	 * later calls leave it unchanged.
	 */
	public static void setOutput(OutputStream target)
	{
        if (output != null && !output.equals(target))
            output = target;
	}

	public static void setOutput(Writer target)
	{
        if (output != null && !output.equals(target))       
            output = target;
	}

	/**
	 * Closes registered streams only. The default output is left open and map entries are kept.
	 */
	public static void closeStreams()
	{
		Enumeration e = streams.elements();
		while (e.hasMoreElements())
		{
			Object next = e.nextElement();
			if (next instanceof OutputStream)
				try
				{
					((OutputStream)next).close();
				}
				catch (IOException e1)
				{ }
			else if (next instanceof Writer)
				try
				{
					((Writer)next).close();
				}
				catch (IOException e1)
				{}
		}
	}

    /**
     * The format is created on first use; "hh" is a 12-hour clock.
     */
    private static String timestamp()
    {
        if (timeFormat == null)
            timeFormat = new SimpleDateFormat("hh:mm:ss SSS MM.dd yyy z");
        
        return "Time[" + 
			timeFormat.format(new Date(System.currentTimeMillis())) +
			"]";
    }
}

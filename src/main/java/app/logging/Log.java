/*
 * Static logger that prefixes every message with a timestamp and a caller class name, then writes
 * it to one of three replaceable sinks. Info, debug and error each have their own sink, and warn
 * also goes to the error sink. Until setSinks is called, all three discard messages.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Log {
	/**
	 * SimpleDateFormat is not thread-safe, so buildPrefix formats under a lock on this instance.
	 */
	private static final DateFormat	dateFormat	= new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );
	private static final String		threadClassName	= Thread.class.getName();
	private static final NullLogSink	nullSink	= new NullLogSink();
	/**
	 * Starting on the null sink means logging before setSinks is silently dropped rather than
	 * failing.
	 */
	private static LogSink	outSink	= Log.nullSink;
	private static LogSink	debugSink	= Log.nullSink;
	private static LogSink	errorSink	= Log.nullSink;
	/**
	 * Log info level.
	 * 
	 * @param message
	 *          message to log
	 */
	public static void info( final String message )
	{
		Log.outSink.write( Log.buildPrefix() + message );
	}

	/**
	 * Log error level.
	 * 
	 * @param message
	 *          message to log
	 */
	public static void warn( final String message )
	{
		// Passing a null throwable makes formatThrowable return an empty string, so a warning is
		// just the prefixed message on the error sink.
		Log.error(message,null);
	}
	public static void error( final String message, final Throwable throwable )
	{
		Log.errorSink.write( Log.buildPrefix() + message + Log.formatThrowable( throwable ) );
	}
	
	
	/**
	 * Walks the stack from index 1, skipping Log frames and frames whose class name starts with
	 * java.lang.Thread. It records the first remaining class, then returns the simple name of the
	 * first later frame from a different class. For frames Log, Log, a.b.Caller, a.b.Caller,
	 * a.b.Outer, it returns "Outer". If no different class follows, it returns an empty string.
	 */
	private static String callerName()
	{
		final StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
		String callerClass = null;

		for ( int i = 1; i < traceElements.length; i++ )
		{
			final StackTraceElement element = traceElements[i];

			if ( element.getClassName().equals( Log.class.getName() ) || element.getClassName().indexOf( Log.threadClassName ) == 0 )
			{
				continue;
			}

			if ( callerClass == null )
			{
				callerClass = element.getClassName();
			}
			else if ( !callerClass.equals( element.getClassName() ) )
			{
				final String className = element.getClassName();
				final int dotIndex = className.lastIndexOf( '.' );
				if ( dotIndex >= 0 ) { return className.substring( dotIndex + 1 ); }
			}
		}

		return "";
	}

	private static String formatThrowable( final Throwable throwable )
	{
		String ret = "";
		if ( throwable != null )
		{
			// The %n in the format adds the platform line separator after the throwable's own
			// text, before the full stack trace.
			ret += String.format( "%s%n", " - " + throwable.toString() );

			final StringWriter writer = new StringWriter();
			final PrintWriter pw = new PrintWriter( writer );
			throwable.printStackTrace( pw );
			ret += writer.toString();
			pw.close();
		}
		return ret;
	}

	private static String buildPrefix()
	{
		final Calendar calendar = Calendar.getInstance();
		String ret = "";
		synchronized ( Log.dateFormat ) { ret += Log.dateFormat.format( calendar.getTime() ); }
		// The result has the form "yyyy/MM/dd HH:mm:ss.SSS - Name: ", and the message is appended
		// after it.
		ret += " - " + Log.callerName() + ": ";

		return ret;
	}

	/**
	 * Log debug level.
	 * 
	 * @param message
	 *          message to log
	 */
	public static void debug( final String message )
	{
		Log.debugSink.write( Log.buildPrefix() + message );
	}


	/**
	 * Set different LogSinks for each log level.
	 * 
	 * @param out
	 *          info messages sink
	 * @param debug
	 *          debug messages sink
	 * @param error
	 *          error messages sink
	 */
	public static void setSinks( final LogSink out, final LogSink debug, final LogSink error )
	{
		Log.outSink = out;
		// Each null argument is replaced by the shared null sink, so write is never called on
		// null.
		if ( out == null ) Log.outSink = Log.nullSink;
		Log.debugSink = debug;
		if ( debug == null ) Log.debugSink = Log.nullSink;
		Log.errorSink = error;
		if ( error == null ) Log.errorSink = Log.nullSink;
	}
}

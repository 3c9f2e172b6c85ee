/*
 * Discards every message; Log uses it in place of null sinks.
 */
package app.logging;

public class NullLogSink implements LogSink
{
	@Override
	public void write( final String message )
	{
	}
}

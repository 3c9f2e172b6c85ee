/*
 * Appends each message as one line to a file, opening the file for that write and closing it
 * after.
 */
package app.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class FileLogSink implements LogSink
{
	private File	file;

	public FileLogSink( final File file )
	{
		this.file = file;
	}

	@Override
	public void write( final String message )
	{

		PrintWriter out = null;
		try
		{
			// The true argument opens in append mode, so earlier lines are kept. If the file can't
			// be opened, only the stack trace is printed and the message is lost.
			out = new PrintWriter( new FileOutputStream( this.file, true ) );
			out.println( message );
		}
		catch ( final FileNotFoundException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( out != null )
			{
				out.close();
			}

		}

	}
}

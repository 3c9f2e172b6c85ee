package app.logging;

/**
 * Receives one call per entry with the prefix already added; error entries may span several lines.
 */
public interface LogSink {
	/**
	 * Write message in underlying sink.
	 * 
	 * @param message
	 *          to write
	 */
	void write( String message );
}

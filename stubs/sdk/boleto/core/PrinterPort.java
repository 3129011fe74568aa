package boleto.core;

import java.io.IOException;

/**
 * Stand-in for the port layer of the A7 printer SDK, which can't be had: a printer port that
 * opens the printer and takes text and bar codes.
 */
public interface PrinterPort {

	/** Opens the port to the paired printer; true when it is open. The stand-in connects in the calling thread, async or not. */
	boolean connect(boolean async);

	/** Prints text as it is (lines end with '\n'). */
	void print(String text) throws IOException;

	/** Prints digits as an ITF (interleaved 2 of 5) bar code. */
	void printBarcode(String digits) throws IOException;

	/** Feeds the paper and cuts it. */
	void cut() throws IOException;

	void disconnect();
}

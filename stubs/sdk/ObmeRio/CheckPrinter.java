package ObmeRio;

import java.security.SecureRandom;

/**
 * Stand-in for the printer authenticity handshake, whose scheme is not in the commit. It fills a
 * 19-byte request (a fresh challenge) and the 16-byte answer that the transports require back.
 * A genuine printer derives its answer from the vendor's secret, which this stand-in does not have
 * and does not invent: the expected answer is fresh random bytes that no device can give, so every
 * connect refuses.
 */
final class CheckPrinter {
	private static final SecureRandom random = new SecureRandom();

	CheckPrinter(byte[] request, byte[] expected) {
		random.nextBytes(request);
		for (int i = 0; i < request.length; i++) {
			// bit 7 set: no byte of the challenge reads as an ESC/POS command
			request[i] |= (byte) 0x80;
		}
		random.nextBytes(expected);
	}
}

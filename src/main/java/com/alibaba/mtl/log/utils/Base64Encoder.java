/*
 * Encodes bytes three at a time into four 6-bit symbols, read from one of two lookup tables. The
 * android.util.Base64 flags choose padding, line wrapping, carriage returns and the table. process
 * may be called many times on one stream. Between calls, up to two bytes that do not fill a triple
 * wait in leftover, and linesLeft carries the line position. The call with finish true flushes the
 * tail. Each call writes from index 0 of output and records its length in position.
 */
package com.alibaba.mtl.log.utils;

import static android.util.Base64.CRLF;
import static android.util.Base64.NO_PADDING;
import static android.util.Base64.NO_WRAP;
import static android.util.Base64.URL_SAFE;

class Base64Encoder extends Base64Coder {
	/**
	 * Read once from the Base64 class; when assertions are enabled there, the finishing branch
	 * checks that every input byte and leftover was consumed.
	 */
	private static final boolean assertionsOff = !Base64.class.desiredAssertionStatus();

	/**
	 * Lookup tables indexed by a 6-bit value from 0 to 63; the two differ only in their last two
	 * entries, and the URL_SAFE flag picks between them.
	 */
	private static final byte[] STANDARD_ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
			86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114,
			115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

	private static final byte[] URL_SAFE_ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
			85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
			114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 45, 95 };

	private final byte[] alphabet;
	public final boolean addPadding;
	public final boolean breakLines;
	/**
	 * Holds up to two bytes from the end of a non-finishing call so the next call can complete
	 * their triple; leftoverCount says how many are valid.
	 */
	private final byte[] leftover;
	/**
	 * Groups of four symbols still allowed on the current line, carried across calls; 19 groups
	 * make 76 symbols per line, and -1 without wrapping counts away from zero.
	 */
	private int linesLeft;
	public final boolean useCarriageReturn;
	int leftoverCount;

	public Base64Encoder(int inputFlags, byte[] outParam) {
		this.output = outParam;
		this.addPadding = ((inputFlags & NO_PADDING) == 0);
		this.breakLines = ((inputFlags & NO_WRAP) == 0);
		this.useCarriageReturn = ((inputFlags & CRLF) != 0);
		this.alphabet = (((inputFlags & URL_SAFE) == 0) ? STANDARD_ALPHABET : URL_SAFE_ALPHABET);
		this.leftover = new byte[2];
		this.leftoverCount = 0;
		this.linesLeft = (this.breakLines ? 19 : -1);
	}

	public boolean process(byte[] inArray, int offset, int len, boolean finish) {
		byte[] alphabet = this.alphabet;
		byte[] out = this.output;
		int op = 0;
		int nextLine = this.linesLeft;

		int p = offset;
		int last = offset + len;
		int b = -1;

		// Complete a triple started by bytes left over from the previous call
		switch (this.leftoverCount) {
		case 0:
			break;

		case 1:
			// When the new input is too short to complete the triple, the leftover stays as is and
			// b stays -1, so nothing is written here.
			if (p + 2 <= last) {
				// Packs three bytes into 24 bits, first byte highest; masking with 0xFF stops
				// negative bytes from sign-extending.
				b = (this.leftover[0] & 0xFF) << 16 | (inArray[(p++)] & 0xFF) << 8 | inArray[(p++)] & 0xFF;

				this.leftoverCount = 0;
			}
			break;

		case 2:
			if (p + 1 <= last) {
				b = (this.leftover[0] & 0xFF) << 16 | (this.leftover[1] & 0xFF) << 8 | inArray[(p++)] & 0xFF;

				this.leftoverCount = 0;
			}
			break;
		}

		if (b != -1) {
			out[(op++)] = alphabet[(b >> 18 & 0x3F)];
			out[(op++)] = alphabet[(b >> 12 & 0x3F)];
			out[(op++)] = alphabet[(b >> 6 & 0x3F)];
			out[(op++)] = alphabet[(b & 0x3F)];

			// At zero a line break is written, with a carriage return only under the CRLF flag,
			// and the budget resets to 19.
			nextLine--;
			if (nextLine == 0) {

				if (this.useCarriageReturn) {
					out[(op++)] = 13;
				}
				out[(op++)] = 10;
				nextLine = 19;
			}
		}

		while (p + 3 <= last) {
			b = (inArray[p] & 0xFF) << 16 | (inArray[(p + 1)] & 0xFF) << 8 | inArray[(p + 2)] & 0xFF;

			out[op] = alphabet[(b >> 18 & 0x3F)];
			out[(op + 1)] = alphabet[(b >> 12 & 0x3F)];
			out[(op + 2)] = alphabet[(b >> 6 & 0x3F)];
			out[(op + 3)] = alphabet[(b & 0x3F)];
			p += 3;
			op += 4;
			nextLine--;
			if (nextLine == 0) {
				if (this.useCarriageReturn) {
					out[(op++)] = 13;
				}
				out[(op++)] = 10;
				nextLine = 19;
			}
		}

		if (finish) {
			// Encode the final one or two bytes, with optional padding
			if (p - this.leftoverCount == last - 1) {
				int tmp = 0;
				byte k;
				if (this.leftoverCount > 0) {
					tmp = 1;
					k = this.leftover[0];
				} else {
					k = inArray[(p++)];
				}
				// One byte becomes 12 bits, giving two symbols; byte 0xFF gives b = 0xFF0, so
				// indexes 63 and 48.
				b = (k & 0xFF) << 4;
				// Dropping the used leftover brings leftoverCount to 0, which the assertion below
				// requires.
				this.leftoverCount -= tmp;
				out[(op++)] = alphabet[(b >> 6 & 0x3F)];
				out[(op++)] = alphabet[(b & 0x3F)];

				if (this.addPadding) {
					out[(op++)] = 61;
					out[(op++)] = 61;
				}
				if (this.breakLines) {
					if (this.useCarriageReturn) {
						out[(op++)] = 13;
					}
					out[(op++)] = 10;
				}

			} else if (p - this.leftoverCount == last - 2) {
				// Two pending bytes, leftovers first, become 18 bits and three symbols plus one
				// padding byte; bytes 0x01 and 0x02 give b = 0x408, so indexes 0, 16 and 8.
				int tmp = 0;
				byte k;
				// A count above 1 means both pending bytes are leftovers; tmp indexes the next
				// leftover and counts those used.
				if (this.leftoverCount > 1) {
					tmp++;
					k = this.leftover[0];
				} else {
					k = inArray[(p++)];
				}
				b = (k & 0xFF) << 10;
				if (this.leftoverCount > 0) {
					k = this.leftover[(tmp++)];
				} else {
					k = inArray[(p++)];
				}
				b |= (k & 0xFF) << 2;
				this.leftoverCount -= tmp;
				out[(op++)] = alphabet[(b >> 12 & 0x3F)];
				out[(op++)] = alphabet[(b >> 6 & 0x3F)];
				out[(op++)] = alphabet[(b & 0x3F)];

				if (this.addPadding) {
					out[(op++)] = 61;
				}
				if (this.breakLines) {
					if (this.useCarriageReturn) {
						out[(op++)] = 13;
					}
					out[(op++)] = 10;
				}

			} else if ((this.breakLines) && (op > 0) && (nextLine != 19)) {
				// A closing break is added only when this call wrote something and the line is not
				// already ended, since a budget of 19 means a break was just written.
				if (this.useCarriageReturn) {
					out[(op++)] = 13;
				}
				out[(op++)] = 10;
			}

			if (!assertionsOff) {
				if (this.leftoverCount != 0) {
					throw new AssertionError();
				}
			}

			if (!assertionsOff) {
				if (p != last) {
					throw new AssertionError();
				}
			}
		} else {
			// Keep the trailing bytes for the next call
			if (p == last - 1) {
				// The count never passes two, because a held byte plus two new bytes would already
				// have formed a triple above.
				this.leftover[(this.leftoverCount++)] = inArray[p];
			} else if (p == last - 2) {
				this.leftover[(this.leftoverCount++)] = inArray[p];
				this.leftover[(this.leftoverCount++)] = inArray[(p + 1)];
			}
		}
		this.position = op;
		this.linesLeft = nextLine;
		return true;
	}
}

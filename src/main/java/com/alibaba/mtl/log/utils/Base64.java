package com.alibaba.mtl.log.utils;

import java.io.UnsupportedEncodingException;

public class Base64 {

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in
     * a new byte array.
     *
     * @param	input	the input array to parse
     * @param	flags	controls certain features of the decoded output.
     * @param	offset	the data starting offset
     * @param	len		the data length
     *
     * @throws IllegalArgumentException if the input is not valid base-64
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);
        
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        
        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.position == decoder.output.length) {
            return decoder.output;
        } else {
            // Need to shorten the array, so allocate a new one of the
            // right size and copy.
            byte[] temp = new byte[decoder.position];
            System.arraycopy(decoder.output, 0, temp, 0, decoder.position);
            return temp;
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param	input   the data to encode
     * @param	flags   controls certain features of the encoded output.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param	input   the data to encode
     * @param	flags   controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param	input   the data to encode
     * @param	offset  the data starting offset
     * @param	len	the data length
     * @param	flags   controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.addPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any.
        if (encoder.breakLines && len > 0) {
            int lines = (len-1) / 57 + 1;
            if (encoder.useCarriageReturn) {
                output_len += 2 * lines;
            } else {
                output_len += lines;
            }
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        assert encoder.position == output_len;

        return encoder.output;
    }

    private Base64() { }
}

package app.archive;

import java.nio.charset.Charset;

/**
 * XORs each byte with a key byte, taken in turn, and with the low 8 bits of its index. XOR undoes
 * itself, so calling xor again on the result gives back the input. It returns a new array of the
 * same length, and an empty input gives an empty output.
 */
public class XorCipher {
    public static byte[] xor(byte[] data) {
        byte[] key = keyString().getBytes(Charset.forName("UTF-8"));
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length] ^ (i & 0xff));
        }
        return result;
    }

    private static String keyString() {
        return "XOR_KEY_PLACEHOLDER";
    }
}

package app.race.factory;

import java.util.Random;

/**
 * Keeps a long value together with a keyed base-36 copy of it;
 * reads return the value decoded from that copy.
 */
public class ProtectedLong {
    private long value;
    private String encodedValue;
    private int key;

    public ProtectedLong(long value) {
        // Seeding Random with the starting value gives the same key, 36 to 135, for the same
        // value. The key is fixed for the object's lifetime.
        this.key = new Random(value).nextInt(100) + 36;
        set(value);
    }

    private String encode() {
        // E.g. value 10 with key 40 is stored as "1e", which is 50 in base 36.
        return Long.toString(value + key, 36);
    }

    private long decode() {
        return Long.parseLong(encodedValue, 36) - key;
    }

    public void add(long value) {
        set(this.value + value);
    }

    public long get() {
        // Both branches return the decoded value.
        long realValue = decode();
        if (realValue == value)
            return value;
        return realValue;
    }

    public void set(long value) {
        this.value = value;
        this.encodedValue = encode();
    }

}

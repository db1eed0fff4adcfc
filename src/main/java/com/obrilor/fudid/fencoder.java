/*
 * Wraps a byte payload in a 4-byte header and XOR-scrambles it, and undoes that. encode builds a
 * header from a time-seeded random short and a checksum of the payload. It makes a short key from
 * the random and the KEYS_ENCRYPT entry picked by the random, then XORs every byte from index 2 on
 * with the key's two bytes. Bytes 0–1 stay plain, so decode and check can rebuild the key from the
 * input alone, undo the XOR, and compare the stored checksum with one computed again over the
 * payload.
 */
package com.obrilor.fudid;

import java.util.Random;

public class fencoder {

    // Key table indexed by header.getKeyIndex(), 16 entries
    public static final short[] KEYS_ENCRYPT = new short[]{
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000};

    /**
     * XORed into the folded two-byte value at the end of both checksum methods.
     */
    public static final short KEY_CHECKSUM = (short) 0x6f2d;

    public fencoder() {
    }

    /**
     * Null input or input shorter than HEADER_LENGTH returns false; otherwise the checksum is
     * computed again over bytes 4 to the end of the decrypted copy.
     */
    public static boolean check(byte[] input) {
        boolean result = false;
        if ((input != null) && (input.length >= header.HEADER_LENGTH)) {
            byte[] udid = decrypt(input, decryptkey(input));
            header header = new header(udid);
            if (header.getChecksum() == checksum(udid, header.HEADER_LENGTH, input.length - header.HEADER_LENGTH)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Folds even-indexed bytes into check[0] and odd-indexed bytes into check[1]. For the test
     * input 241,1,52,30,218,40 this gives check[0]=0xF1^0x34^0xDA=0x1F and
     * check[1]=0x01^0x1E^0x28=0x37. Input shorter than HEADER_LENGTH returns 0 without folding.
     */
    public static short checksum(byte[] input) {
        short result = 0;
        byte[] check = new byte[]{0, 0};
        int idx = 0x00;
        int pos = 0x0;
        if (input.length >= header.HEADER_LENGTH) {
            while (idx < input.length) {
                check[pos] = ((byte) (check[pos] ^ input[idx]));
                pos++;
                if (pos == check.length) {
                    pos = 0x0;
                }
                idx++;
            }
            result = (short) (fstring.byte2short(check[1], check[0]) ^ KEY_CHECKSUM);
        }
        return result;
    }

    /**
     * Same fold, limited to offset up to offset+len and stopped at the array end; the length guard
     * checks the whole array, not the range.
     */
    public static short checksum(byte[] input, int offset, int len) {
        short result = 0;
        byte[] check = new byte[]{0, 0};
        int idx = offset;
        int pos = 0x0;
        if (input.length >= header.HEADER_LENGTH) {
            while ((idx < offset + len) && (idx < input.length)) {
                check[pos] = ((byte) (check[pos] ^ input[idx]));
                pos++;
                if (pos == check.length) {
                    pos = 0;
                }
                idx++;
            }
            result = (short) (fstring.byte2short(check[1], check[0]) ^ KEY_CHECKSUM);
        }
        return result;
    }

    /**
     * Returns null for null or too-short input. The payload is every byte after the header, so a
     * 10-byte input gives 6 bytes; the checksum stored in decrypted bytes 2–3 must equal
     * checksum(payload), or fudidexp is thrown.
     */
    public static byte[] decode(byte[] input) throws fudidexp {
        byte[] result = null;
        if ((input != null) && (input.length >= header.HEADER_LENGTH)) {
            byte[] udid = decrypt(input, decryptkey(input));
            result = new byte[udid.length - header.HEADER_LENGTH];
            for (int i = 0; i < result.length; i++) {
                result[i] = udid[(i + header.HEADER_LENGTH)];
            }
            short checksum = fstring.byte2short(udid[3], udid[2]);
            if (checksum != checksum(result)) {
                throw new fudidexp("error: checksum of the input udid is not valid.");
            }
        }
        return result;
    }

    /**
     * Copies the input, then XORs from index 2 with the key bytes in turn: byte 2 with keyarr[0],
     * byte 3 with keyarr[1], byte 4 with keyarr[0] again. This matches encrypt, so applying it
     * twice gives back the original.
     */
    private static byte[] decrypt(byte[] input, short key) {
        byte[] result = new byte[input.length];
        for (int i = 0x0; i < input.length; i++) {
            result[i] = input[i];
        }
        int pos = 0x0;
        byte[] keyarr = fstring.short2byte(key);
        for (int i = 0x2; i < result.length; i++) {
            result[i] = ((byte) (result[i] ^ keyarr[pos]));
            pos++;
            if (pos == keyarr.length) {
                pos = 0x0;
            }
        }
        return result;
    }

    /**
     * Reads the random from bytes 0–1, which encrypt never changes, so this works on encrypted
     * input.
     */
    private static short decryptkey(byte[] input) {
        header header = new header(input);
        return (short) (KEYS_ENCRYPT[header.getKeyIndex()] ^ header.getRandom());
    }

    /**
     * Null or empty input returns null; the output is input.length+4 bytes, so the 6-byte test
     * input becomes 10.
     */
    public static byte[] encode(byte[] input) {
        byte[] result = null;
        if ((input != null) && (input.length != 0)) {
            header header = new header();
            header.setChecksum(checksum(input));
            byte[] headerarr = header.toBytes();
            // Must give the same value as decryptkey; XOR order does not matter.
            short key = (short) (header.getRandom() ^ KEYS_ENCRYPT[header.getKeyIndex()]);
            byte[] raw = new byte[input.length + header.HEADER_LENGTH];
            int i = 0x0;
            while (i < headerarr.length) {
                raw[i] = headerarr[i];
                i++;
            }
            i = 0x0;
            while (i < input.length) {
                raw[(i + headerarr.length)] = input[i];
                i++;
            }
            result = encrypt(raw, key);
        }
        return result;
    }

    private static byte[] encrypt(byte[] input, short key) {
        byte[] result = new byte[input.length];
        for (int i = 0x0; i < input.length; i++) {
            result[i] = input[i];
        }
        int pos = 0x0;
        byte[] keyarr = fstring.short2byte(key);
        for (int i = 0x2; i < result.length; i++) {
            result[i] = ((byte) (result[i] ^ keyarr[pos]));
            pos++;
            if (pos == keyarr.length) {
                pos = 0x0;
            }
        }
        return result;
    }

    /**
     * Round trip on a fixed 6-byte sample: encode, check, decode, printing each step.
     */
    public static void test() {
        byte[] input = new byte[]{(byte) 241, (byte) 1, (byte) 52, (byte) 30, (byte) 218, (byte) 40};
        System.out.println("info: input data:" + fstring.byte2hex(input));
        byte[] udid = encode(input);
        System.out.println("info: encrypted data:" + fstring.byte2hex(udid));
        boolean checkresult = check(udid);
        System.out.println("info: check result: " + checkresult);
        try {
            byte[] _input = decode(udid);
            System.out.println("info: decrypted data:" + fstring.byte2hex(_input));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Header bytes 0–1 hold the random and bytes 2–3 the checksum, each converted through fstring.
     */
    public static class header {
        public static final int HEADER_LENGTH = 0x4;
        private short checksum = 0;
        private short random = 0;

        public header() {
            // Keeps the low 16 bits of nextInt; the seed is the current milliseconds, so two
            // headers made in the same millisecond get the same random.
            random = (short) (new Random(System.currentTimeMillis()).nextInt());
            checksum = 0x0;
        }

        public header(byte[] input) {
            random = fstring.byte2short(input[1], input[0]);
            checksum = fstring.byte2short(input[3], input[2]);
        }

        public short getChecksum() {
            return this.checksum;
        }

        /**
         * Takes bits 4–7 of random, giving 0–15 to match the 16 key entries: random 0x1234 gives
         * 0x34&0xF0=0x30, shifted to 3.
         */
        public int getKeyIndex() {
            int result = 0x0;
            result = (random & 0xf0) >> 4;
            return result;
        }

        public short getRandom() {
            return this.random;
        }

        public void setChecksum(short checksum) {
            this.checksum = checksum;
        }

        /**
         * Writes short2byte's bytes in order, matching header(byte[]), which passes input[1] then
         * input[0] to byte2short.
         */
        public byte[] toBytes() {
            byte[] result = new byte[HEADER_LENGTH];
            byte[] randomarr = fstring.short2byte(random);
            result[0] = randomarr[0];
            result[1] = randomarr[1];
            byte[] checksumarr = fstring.short2byte(checksum);
            result[2] = checksumarr[0];
            result[3] = checksumarr[1];
            return result;
        }
    }
}

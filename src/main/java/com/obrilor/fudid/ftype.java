/*
 * Defines the fixed 28-byte body of a FUDID record in three layouts, with classes that build,
 * parse, encode and describe each. Every layout starts with version and type (shorts) and channel
 * id and bootstrap time (ints), 12 bytes. v0 and v1 then hold a 16-byte udid, and v2 holds an
 * 8-byte md5 prefix, a 2-byte random and a 6-byte mac. Each class has a constructor for a new
 * record and one that parses a 28-byte array, and encode writes the same fields in the same order.
 * Every numeric field passes through ffliper on both the read and the write side.
 */
package com.obrilor.fudid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.util.Random;
import java.util.UUID;

public class ftype {

    public static final int MAC_LENGTH = 6;
    public static final int UDID_LENGTH = 16;
    /**
     * 2+2+4+4+16=28 for v0 and v1, and 2+2+4+4+8+2+6=28 for v2.
     */
    public static final int FUDID_BODY_LENGTH = 28;
    public static final int MD5_FIRST8B_LENGTH = 8;

    /**
     * Holds the four leading fields shared by all layouts; subclasses supply the remaining bytes,
     * encode and the description.
     */
    public abstract static class fudidt {

        protected short verison = 0;
        protected short type = 0;
        protected int cid = 0;
        protected int btm = 0;

        /**
         * v2: verison, type, channel id, timestamp, md5, random, mac
         * v1: verison, type, channel id, timestamp, udid
         */
        public fudidt() {
            // Run implicitly by the subclasses' parsing constructors, which then overwrite every
            // field from the data.
            this.verison = 0;
            this.type = 0;
            this.cid = 0;
            this.btm = 0;
        }

        /**
         * v2: verison, type, channel id, timestamp, md5, random, mac
         * v1: verison, type, channel id, timestamp, udid
         */
        public fudidt(short ver, short app, int cid) {
            this.verison = ver;
            this.type = app;
            this.cid = cid;
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            // getTime returns a long of milliseconds, and the int cast keeps only its low 32 bits.
            this.btm = (int) timestamp.getTime();
        }

        public abstract byte[] encode();

        public int getBtm() {
            return btm;
        }

        public int getCid() {
            return cid;
        }

        public abstract String getMac();

        public short getType() {
            return type;
        }

        public abstract String getUDID();

        public short getVersion() {
            return verison;
        }

        /**
         * v2: verison, type, channel id, timestamp, md5, random, mac
         * v1: verison, type, channel id, timestamp, udid
         */
        public abstract String info();
    }

    public static class fudidt_v0 extends fudidt {

        private byte[] udid = null;

        /**
         * New version-0 record with a freshly made udid.
         */
        public fudidt_v0(short app, int cid) {
            super((short) 0, app, cid);
            this.udid = defaultudid();
        }

        public fudidt_v0(byte[] input)
                throws fudidexp {
            // The length must be exactly 28; anything else is rejected before parsing.
            if (input.length != FUDID_BODY_LENGTH) {
                throw new fudidexp("error: invalid body data length: "
                        + input.length);
            } else {
                try {
                    // put then flip sets the position to 0 and the limit to 28, so the getters
                    // read from the start; ByteBuffer reads big-endian by default.
                    ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
                    buffer.put(input);
                    ((Buffer) buffer).flip();
                    // The reads must follow the same order as encode's writes, or fields shift.
                    verison = ffliper.flipShort(buffer.getShort());
                    type = ffliper.flipShort(buffer.getShort());
                    cid = ffliper.flipInt(buffer.getInt());
                    btm = ffliper.flipInt(buffer.getInt());
                    udid = new byte[UDID_LENGTH];
                    // Reads the last 16 bytes, making 12+16=28.
                    buffer.get(udid);
                } catch (Exception e) {
                    // Any buffer error becomes a fudidexp that keeps only the original message.
                    throw new fudidexp(e.getMessage());
                }
            }
        }

        /**
         * A random UUID without hyphens is 32 hex digits, or 16 bytes' worth; if the conversion
         * throws, the fixed fconstant.FUDID_UDID_DEFAULT is used instead.
         */
        public byte[] defaultudid() {
            byte[] result = null;
            try {
                UUID uuid = UUID.randomUUID();
                result = fstring
                        .hex2byte(uuid.toString().replace("-", "")); // 32 位: Long.toHexString 丢掉开头的 0, 少了字节 encode 就出错
            } catch (Exception e) {
                result = fconstant.FUDID_UDID_DEFAULT;
            }
            return result;
        }

        @Override
        public byte[] encode() {
            // udid must be exactly 16 bytes. A longer one overflows the 28-byte buffer, and a
            // shorter one makes flip set a limit below 28, so get(result) underflows; both throw
            // uncaught runtime exceptions.
            byte[] result = new byte[FUDID_BODY_LENGTH];
            ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
            buffer.putShort(ffliper.flipShort(this.verison))
                    .putShort(ffliper.flipShort(this.type))
                    .putInt(ffliper.flipInt(this.cid))
                    .putInt(ffliper.flipInt(this.btm)).put(udid);
            ((Buffer) buffer).flip();
            buffer.get(result);
            return result;
        }

        @Override
        public String getMac() {
            // A version-0 body has no mac field.
            return null;
        }

        @Override
        public String getUDID() {
            return fstring.byte2hex(udid);
        }

        @Override
        public String info() {
            // Returns "error." if building the string throws, for example from byte2hex.
            String result = "error.";
            try {
                result = "version:" + verison + ", app type:" + type
                        + ", channel id:" + cid + ", bootstrap time:" + btm
                        + ", udid:" + fstring.byte2hex(udid);
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Same layout as v0, but the caller supplies the udid.
     */
    public static class fudidt_v1 extends fudidt {

        private byte[] udid = null;

        public fudidt_v1(short app, int cid, byte[] udid)
                throws fudidexp {
            super((short) 1, app, cid);
            // Anything other than 16 bytes throws fudidexp, because encode needs the udid to fill
            // exactly the last 16 bytes.
            if (udid.length != UDID_LENGTH) {
                throw new fudidexp("error: udid length must be " + UDID_LENGTH
                        + " byte.");
            } else {
                this.udid = fstring.copy(udid);
            }
        }

        /**
         * Parses exactly like v0; the version is taken from the data as stored, so the caller
         * chooses which class to use.
         */
        public fudidt_v1(byte[] input)
                throws fudidexp {
            if (input.length != FUDID_BODY_LENGTH) {
                throw new fudidexp("error: invalid body data length: "
                        + input.length);
            } else {
                try {
                    ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
                    buffer.put(input);
                    ((Buffer) buffer).flip();
                    verison = ffliper.flipShort(buffer.getShort());
                    type = ffliper.flipShort(buffer.getShort());
                    cid = ffliper.flipInt(buffer.getInt());
                    btm = ffliper.flipInt(buffer.getInt());
                    udid = new byte[UDID_LENGTH];
                    buffer.get(udid);
                } catch (Exception e) {
                    throw new fudidexp(e.getMessage());
                }
            }
        }

        @Override
        public byte[] encode() {
            byte[] result = new byte[FUDID_BODY_LENGTH];
            ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
            buffer.putShort(ffliper.flipShort(this.verison))
                    .putShort(ffliper.flipShort(this.type))
                    .putInt(ffliper.flipInt(this.cid))
                    .putInt(ffliper.flipInt(this.btm)).put(udid);
            ((Buffer) buffer).flip();
            buffer.get(result);
            return result;
        }

        @Override
        public String getMac() {
            return null;
        }

        @Override
        public String getUDID() {
            return fstring.byte2hex(udid);
        }

        @Override
        public String info() {
            String result = "error.";
            try {
                result = "version:" + verison + ", app type:" + type
                        + ", channel id:" + cid + ", bootstrap time:" + btm
                        + ", udid:" + fstring.byte2hex(udid);
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Layout with an md5 prefix, a random and a mac in place of the udid; it has a mac but no
     * udid.
     */
    public static class fudidt_v2 extends fudidt {

        private byte[] md5 = null;
        private short random = 0;
        private byte[] mac = null;

        public fudidt_v2(short app, int cid, byte[] md5, byte[] mac)
                throws fudidexp {
            super((short) 2, app, cid);
            // Both lengths are fixed so that 12+8+2+6 fills the 28-byte body exactly.
            if ((md5.length != MD5_FIRST8B_LENGTH)
                    || (mac.length != MAC_LENGTH)) {
                throw new fudidexp(
                        "error: length of md5(8byte) or mac(6byte) is wrong.");
            } else {
                this.md5 = fstring.copy(md5);
                // Low 16 bits of a time-seeded nextInt, as in fencoder.header.
                this.random = (short) (new Random(System.currentTimeMillis())
                        .nextInt());
                this.mac = fstring.copy(mac);
            }
        }

        public fudidt_v2(byte[] input)
                throws fudidexp {
            if (input.length != FUDID_BODY_LENGTH) {
                throw new fudidexp("error: invalid body data length: "
                        + input.length);
            } else {
                try {
                    ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
                    buffer.put(input);
                    ((Buffer) buffer).flip();
                    verison = ffliper.flipShort(buffer.getShort());
                    type = ffliper.flipShort(buffer.getShort());
                    cid = ffliper.flipInt(buffer.getInt());
                    btm = ffliper.flipInt(buffer.getInt());
                    md5 = new byte[MD5_FIRST8B_LENGTH];
                    buffer.get(md5);
                    // The random sits between md5 and mac, and encode writes it in the same place.
                    random = ffliper.flipShort(buffer.getShort());
                    mac = new byte[MAC_LENGTH];
                    buffer.get(mac);
                } catch (Exception e) {
                    throw new fudidexp(e.getMessage());
                }
            }
        }

        @Override
        public byte[] encode() {
            // Writes 12 shared bytes, then md5 (8), random (2) and mac (6).
            byte[] result = new byte[FUDID_BODY_LENGTH];
            ByteBuffer buffer = ByteBuffer.allocate(FUDID_BODY_LENGTH);
            buffer.putShort(ffliper.flipShort(this.verison))
                    .putShort(ffliper.flipShort(this.type))
                    .putInt(ffliper.flipInt(this.cid))
                    .putInt(ffliper.flipInt(this.btm))
                    .put(md5)
                    .putShort(ffliper.flipShort(this.random)).put(mac);
            ((Buffer) buffer).flip();
            buffer.get(result);
            return result;
        }

        @Override
        public String getMac() {
            return fstring.byte2hex(mac);
        }

        @Override
        public String getUDID() {
            // A version-2 body has no udid field.
            return null;
        }

        @Override
        public String info() {
            String result = "error.";
            try {
                // Leaves out the random; on any exception the result stays "error.".
                result = "version:" + verison + ", app type:" + type
                        + ", channel id:" + cid + ", bootstrap time:" + btm
                        + ", mac:" + fstring.byte2hex(mac) + ", md5:"
                        + fstring.byte2hex(md5);
            } catch (Exception e) {
            }
            return result;
        }

    }

}

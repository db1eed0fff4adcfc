package com.obrilor.fudid;

public final class fstring {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String byte2hex(final byte[] input){
		final StringBuilder sb = new StringBuilder(input.length * 2);
		for(byte b : input){
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	//@throws IllegalArgumentException on odd length or a non-hex digit
	public static byte[] hex2byte(final String input){
		if(input.length() % 2 != 0){
			throw new IllegalArgumentException("error: odd hex length.");
		}
		final byte[] rv = new byte[input.length() / 2];
		for(int index = 0;index < rv.length;index ++){
			final int hi = Character.digit(input.charAt(index * 2), 16);
			final int lo = Character.digit(input.charAt(index * 2 + 1), 16);
			if(hi < 0 || lo < 0){
				throw new IllegalArgumentException("error: invalid hex digit.");
			}
			rv[index] = (byte) ((hi << 4) | lo);
		}
		return rv;
	}

	public static short byte2short(final byte hi, final byte lo){
		return (short) (((hi & 0xff) << 8) | (lo & 0xff));
	}

	//little-endian: {low byte, high byte}
	public static byte[] short2byte(final short value){
		return new byte[]{(byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
	}

	public static byte[] copy(final byte[] input){
		return input.clone();
	}
}

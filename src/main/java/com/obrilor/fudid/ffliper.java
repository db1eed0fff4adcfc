package com.obrilor.fudid;

//the fudid body is little-endian, ByteBuffer is big-endian
public final class ffliper {

	public static short flipShort(final short value){
		return Short.reverseBytes(value);
	}

	public static int flipInt(final int value){
		return Integer.reverseBytes(value);
	}
}

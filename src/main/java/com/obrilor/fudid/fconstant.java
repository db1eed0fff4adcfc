package com.obrilor.fudid;

public final class fconstant {

	public static final byte[] FUDID_UDID_DEFAULT = new byte[16];
}

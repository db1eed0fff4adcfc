package com.obrilor.fudid;

public class fudidexp extends Exception {

	public fudidexp(final String msg){
		super(msg);
	}
}

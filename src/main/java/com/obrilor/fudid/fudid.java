/*
 * Builds and reads identifier strings that carry an app type, a channel id and, in later versions,
 * device data. Each create overload fills a typed record (ftype version 0, 1 or 2), encodes it,
 * passes the bytes through fencoder.encode and renders them with fstring.byte2hex. parse runs that
 * path backwards (hex2byte, then fencoder.decode) and picks the record class from the leading
 * version field. check gives fencoder's verdict on the raw bytes. Every overload that adds device
 * data falls back to the plain version-0 form on any exception, so callers get a string instead of
 * an error, and test prints round-trip results for each version.
 */
package com.obrilor.fudid;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class fudid {
	
	/**
	 * Any exception from hex parsing or from fencoder.check becomes false, so a malformed string
	 * never raises an error here.
	 */
	public static boolean check(final String udid){
		boolean rv = false;
		try{
			rv = fencoder.check(fstring.hex2byte(udid));
		}catch(Exception exc){
			rv = false;
		}
		return rv;
	}
	
	/**
	 * This is the baseline form that the other overloads fall back to: only the app type and the
	 * channel id go into a version-0 record.
	 */
	public static String create(final short apptype, final int cid){
		final ftype.fudidt_v0 udid = new ftype.fudidt_v0(apptype, cid);
		final byte[] output = udid.encode();
		return fstring.byte2hex(fencoder.encode(output));
	}
	
	/**
	 * _BT and then _CLC are fed to MD5 in that order, and the first 8 digest bytes become the
	 * identification field. Swapping the two arguments gives a different id. The MAC is parsed
	 * from hex. If anything fails, such as a null argument, bad hex or the version-2 record
	 * rejecting its input, the result silently becomes a version-0 string without the device
	 * fields.
	 */
	public static String create(final short apptype, final int cid, final String _MAC, final String _BT, final String _CLC){
		String rv;
		try{
			final MessageDigest message = MessageDigest.getInstance("md5");
			message.update(_BT.getBytes());
			message.update(_CLC.getBytes());
			final byte[] digest = message.digest();
			
			// MD5 returns 16 bytes and only digest[0] through digest[7] are kept, copied in order.
			final byte[] identification = new byte[8];
			for(int index = 0;index < identification.length;index ++){
				identification[index] = digest[index];
			}
			
			final byte[] MAC = fstring.hex2byte(_MAC);
			final ftype.fudidt_v2 udid = new ftype.fudidt_v2(apptype, cid, identification, MAC);
			final byte[] output = udid.encode();
			rv = fstring.byte2hex(fencoder.encode(output));
		}catch(Exception exc){
			rv = fudid.create(apptype, cid);
		}
		return rv;
	}
	
	//fudid_v1
	public static String create(final short apptype, final int cid, final String _udid){
		String rv;
		try{
			// The hex text is turned into raw bytes and handed to the byte[] overload. The test's
			// 32 hex characters become 16 bytes, for example. A hex parse failure falls back to
			// version 0.
			final byte[] udidloc = fstring.hex2byte(_udid);
			rv = fudid.create(apptype, cid, udidloc);
		}catch(Exception exc){
			rv = fudid.create(apptype, cid);
		}
		return rv;
	}
	
	public static String create(final short apptype, final int cid, final byte[] udidloc){
		String rv;
		try{
			// If the version-1 constructor or its encoding throws, the caller gets the version-0
			// string for the same app type and channel id.
			final ftype.fudidt_v1 udid = new ftype.fudidt_v1(apptype, cid, udidloc);
			final byte[] output = udid.encode();
			rv = fstring.byte2hex(fencoder.encode(output));
		}catch(Exception exc){
			rv = fudid.create(apptype, cid);
		}
		return rv;
	}
	
	public static String create(final short apptype, final int cid, final byte[] _MAC, final byte[] _BT, final byte[] _CLC){
		String rv;
		try{
			// This is the byte-array twin of the string version-2 overload: the hashing order is
			// the same, but _MAC is used as given, with no hex parsing.
			final MessageDigest message = MessageDigest.getInstance("md5");
			message.update(_BT);
			message.update(_CLC);
			final byte[] digest = message.digest();
			
			final byte[] identification = new byte[8];
			for(int index = 0;index < identification.length;index ++){
				identification[index] = digest[index];
			}
			
			final ftype.fudidt_v2 udid = new ftype.fudidt_v2(apptype, cid, identification, _MAC);
			final byte[] output = udid.encode();
			rv = fstring.byte2hex(fencoder.encode(output));
		}catch (Exception e) {
			rv = fudid.create(apptype, cid);
		}
		return rv;
	}
	
	//@throws fudidexp if input error
	public static ftype.fudidt parse(final String udid) throws fudidexp{
		ftype.fudidt rv;
		try{
			final byte[] output = fstring.hex2byte(udid);
			final byte[] input = fencoder.decode(output);
			// The decoded payload must be exactly 28 bytes, because the whole array is handed to
			// the record constructors below.
			if(input.length != 28){
				throw new fudidexp("error: invalid input fudid.");
			}else{
				final ByteBuffer buffer = ByteBuffer.allocate(28);
				buffer.put(input);
				buffer.flip();
				// ByteBuffer reads big-endian by default, and each short passes through
				// ffliper.flipShort: first the version, then the app type.
				short version = ffliper.flipShort(buffer.getShort());
				final short type = ffliper.flipShort(buffer.getShort());
				// app type 3 is always parsed as version 2
				if(type == 3){
					version = 2;
				}
				// The version field, possibly overridden above, chooses the constructor. It
				// receives the full 28-byte input, not the buffer's position.
				if(version == 0){
					rv = new ftype.fudidt_v0(input);
				}else if(version == 1){
					rv = new ftype.fudidt_v1(input);
				}else if(version == 2){
					rv = new ftype.fudidt_v2(input);
				}else{
					throw new fudidexp("error: invalid fudid version.");
				}
			}
		}catch(Exception exc){
			// Every failure, including a fudidexp thrown above, is rewrapped into a new fudidexp
			// with the same message, so callers only ever see that type.
			throw new fudidexp(exc.getMessage());
		}
		return rv;
	}
	
	/**
	 * Prints results instead of asserting. Any exception is caught and its message printed, so
	 * this method never throws.
	 */
	public static void test(){
		try{
			//-----------------------------------------------------------------------------
			System.out.println("------------test version 0-------------");
			//-----------------------------------------------------------------------------
			final short type_input = 1;
			final int channel_input = 2134;
			final String output0 = create(type_input, channel_input);
			System.out.println("input with apptype:" + type_input + ", channel id:" + channel_input);
			System.out.println("output fudid: " + output0);
		
			// test_pass is reused by each section and reset to true before each set of field
			// comparisons.
			boolean test_pass = true;
			System.out.println("check fudid: " + check(output0));
			
			final ftype.fudidt parse = parse(output0);
			System.out.println("parse fudid: " + parse.info());
			
			if(type_input != parse.getType()){
				System.out.println("error: app type is not equal.");
				test_pass = false;
			}
			if(channel_input != parse.getCid()){
				System.out.println("error: channel id is not equal.");
				test_pass = false;
			}
		
			if(test_pass){
				System.out.println("test passed.");
			}else{
				System.out.println("test failed.");
			}
			//-----------------------------------------------------------------------------
			System.out.println("------------test version 1-------------");
			//-----------------------------------------------------------------------------
			final short type_input1 = 3;
			final int channel_input1 = 3244;
			final String udidloc = "00112233445566778899AABBCCDDEEFF";
			final String output1 = create(type_input1, channel_input1, udidloc);
			System.out.println("input with apptype:" + type_input1 + ", channel id:" + channel_input1 + ", udid:" + udidloc);
			System.out.println("output fudid: " + output1);
		
			System.out.println("check fudid: " + check(output1));
			
			final ftype.fudidt parse1 = parse(output1);
			System.out.println("parse fudid: " + parse1.info());
			
			test_pass = true;
			if(type_input1 != parse1.getType()){
				System.out.println("error: app type is not equal.");
				test_pass = false;
			}
			if(channel_input1 != parse1.getCid()){
				System.out.println("error: channel id is not equal.");
				test_pass = false;
			}
			if(!udidloc.equalsIgnoreCase(parse1.getUDID())){
				System.out.println("error: udid is not equal.");
				test_pass = false;
			}
			if(test_pass){
				System.out.println("test passed.");
			}else{
				System.out.println("test failed.");
			}
			//-----------------------------------------------------------------------------
			System.out.println("------------test version 2-------------");
			//-----------------------------------------------------------------------------
			final short type_input2 = 4;
			final int channel_input2 = 3244;
			final String mac = "001122334455";
			final String bt = "123";
			final String clc = "456";
			final String output2 = create(type_input2, channel_input2, mac, bt, clc);
			System.out.println("input with apptype:" + type_input2 + ", channel id:" + channel_input2 + ", mac:" + mac);
			System.out.println("output fudid: " + output2);
			
			test_pass = true;
			System.out.println("check fudid: " + fudid.check(output2));
			final ftype.fudidt parse2 = fudid.parse(output2);
			System.out.println("parse fudid: " + parse2.info());
			if(type_input2 != parse2.getType()){
				System.out.println("error: app type is not equal.");
				test_pass = false;
			}
			if(channel_input2 != parse2.getCid()){
				System.out.println("error: channel id is not equal.");
				test_pass = false;
			}
			if(!mac.equalsIgnoreCase(parse2.getMac())){
				System.out.println("error: mac is not equal.");
				test_pass = false;
			}
			if(test_pass){
				System.out.println("test passed.");
			}else{
				System.out.println("test failed.");
			}
			//-----------------------------------------------------------------------------
			System.out.println("------------test with c++-------------");
			//-----------------------------------------------------------------------------
			System.out.println("Before Encoding:--test type=1--test cid=1--test btm=1400570688--test udid=000102030405060708090A0B0C0D0E0F");
			// Fixed encoded strings are checked and parsed to show they decode here. The printed
			// "Before Encoding" lines list the fields they are expected to contain.
			System.out.println("check fudid: " + fudid.check("CF34A7065285508556815385D99529D6D591D684509D14855E655385538537C3"));
			final ftype.fudidt parse3 = fudid.parse("CF34A7065285508556815385D99529D6D591D684509D14855E655385538537C3");
			System.out.println("After Decoding: " + parse3.info());
			
			System.out.println("Before Encoding:--test type=3--test cid=1--test btm=1400570688--test device id=0001020304050607--test mac=08090A0B0C0D");
			System.out.println("check fudid: " + fudid.check("523CC24D140416041404150455076E571505170711011303D97D1D0D1F0F1909"));
			final ftype.fudidt parse4 = fudid.parse("523CC24D140416041404150455076E571505170711011303D97D1D0D1F0F1909");
			System.out.println("After Decoding: " + parse4.info());
			
			System.out.println("------------test check-------------");
			// Only check is run on this sample, with no parse, so its result shows whether the
			// check step alone accepts it.
			final String sample = "523C023B140414041404150455076E5715051707110113031D0D1F0F19091C0A";
			System.out.println("input fudid: " + sample);
			System.out.println("check fudid: " + fudid.check("523C023B140414041404150455076E5715051707110113031D0D1F0F19091C0A"));
		}catch(Exception exc){
			System.out.println(exc.getMessage());
		}
	}
}

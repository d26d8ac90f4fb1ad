/*
 * Computes MD5 digests of byte arrays and renders them as lowercase hex; md5Hex feeds the result
 * of md5 into toHexString.
 */
package com.alibaba.mtl.log.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	/**
	 * char数组,用来转换使用
	 */
	public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String toHexString(byte[] bytes){
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(int i = 0; i < bytes.length; i++){
			// Each byte yields two characters, high nibble first: 0x3F gives '3' then 'f'.
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[bytes[i] & 0xf]);
		}
		return sb.toString();
	}
	
	public static String md5Hex(byte[] data){
		byte[] md5ed = md5(data);
		if(md5ed != null){
			return toHexString(md5ed);
		}else{
			// A null input or a missing MD5 provider lands here with 16 zeros, half the 32
			// characters of a real digest.
			return "0000000000000000";
		}
	}
	
	public static byte[] md5(byte[] data){
		byte[] md5ed = null;
		if(data != null){
			try {
				MessageDigest m = MessageDigest.getInstance("MD5");
				m.update(data);
				md5ed = m.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return md5ed;
	}
	
}

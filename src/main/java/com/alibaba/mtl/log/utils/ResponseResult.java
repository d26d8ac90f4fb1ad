/*
 * Holds a parsed server response; the helpers test returnCode against fixed codes
 * case-insensitively, and a null returnCode matches none.
 */
package com.alibaba.mtl.log.utils;

public class ResponseResult {

	public boolean success = false;
	public String returnCode = null;

	public static ResponseResult instance = new ResponseResult();
	
	public boolean isCodeE0102() {
		return "E0102".equalsIgnoreCase(returnCode);
	}
	
	public boolean isCodeE0111Or0112() {
		return "E0111".equalsIgnoreCase(returnCode) || "E0112".equalsIgnoreCase(returnCode);
	}
}

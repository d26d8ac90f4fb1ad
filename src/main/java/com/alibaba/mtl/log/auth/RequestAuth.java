package com.alibaba.mtl.log.auth;

/**
 * 鉴权对象接口
 *
 */
public interface RequestAuth {
	/**
	 * 获取AppKey
	 */
	public String getAppKey();

	/**
	 * 对字符串进行签名
	 */
	public String sign(String str);
}

/*
 * Signs request strings with the app secret. The signature is the hex form of the MD5 digest of
 * the string followed by the secret, so signing "a" with secret "s" digests "as".
 */
package com.alibaba.mtl.log.auth;

import com.alibaba.mtl.log.utils.Md5Utils;
import com.alibaba.mtl.log.utils.Logger;

/**
 * Auth 的基础实现
 *
 */
public class BaseRequestAuth implements RequestAuth {
	private String appKey = null;
	private boolean enabled = false;
	private String appSecret = null;

	public BaseRequestAuth(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	@Override
	public String getAppKey() {
		return this.appKey;
	}


	public boolean isEnabled() {
		return this.enabled;
	}


	@Override
	public String sign(String str) {
		String signCode = null;
		// Without both key and secret, or with a null input, sign returns null rather than a
		// signature.
		if (null == this.appKey || null == this.appSecret) {
			Logger.debug("BaseRequestAuth", "There is no appkey,please check it!");
		} else {
			if (null != str) {
				byte[] bytes;
					// 组装明文
					String plainText = str + this.appSecret;
					bytes = plainText.getBytes();

					// 计算签名
					byte[] digest = Md5Utils.md5(bytes);

					// 得到16进制的签名字符串
					signCode = Md5Utils.toHexString(digest);
			}
		}

		return signCode;
	}

}

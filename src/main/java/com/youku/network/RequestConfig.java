/*
 * Mutable per-request settings for network calls: API identity, host and path, timeouts, method,
 * charset, parameter and header maps, retry counts, body and cache options, and an HMAC-SHA1
 * signing helper. Values are set through setters and add methods after create(), then exposed
 * through getters. The parameter, header and form maps start empty, and their getters return the
 * same map objects, so callers can change them in place.
 */
package com.youku.network;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class RequestConfig {
  private String apiKey;

  private String apiVersion;

  /**
   * Like appKey, mteeUa, sessionId, apiName, customDomain, protocol, requestContext, extHeaders
   * and cache, this has no setter here and so stays null; needSession, useCache and
   * cacheControlNoCache likewise stay false.
   */
  private String ttid;

  private String domain;

  private String mteeUa;

  /**
   * Connect, read, send and receive timeouts each default to 10000 and each has its own setter.
   */
  private int connectTimeout = 10000;

  private int readTimeout = 10000;

  /**
   * setMethod changes only this string. methodEnum stays MethodEnum.GET because nothing in this class
   * reassigns it.
   */
  private String method = "GET";

  /**
   * No setter, so getCharset always returns "UTF-8".
   */
  private String charset = "UTF-8";

  private boolean autoRedirect = true;

  /**
   * No setter, so getRetryTimesDefault always returns 2.
   */
  private int retryTimesDefault = 2;

  /**
   * Filled through addQueryParam or through the map from getQueryParams; a repeated key overwrites
   * the earlier value.
   */
  private Map<String, String> queryParams = new HashMap<String, String>();

  /**
   * No add method; callers put entries into the map returned by getHeaders.
   */
  private Map<String, String> headers = new HashMap<String, String>();

  private String appKey;

  private String secret;

  private String data;

  /**
   * Defaults to an empty JSON object rather than null.
   */
  private String body = "{}";

  /**
   * Filled through addFormParam; a repeated key replaces the earlier value.
   */
  private Map<String, String> formParams = new HashMap<String, String>();

  /**
   * No add method; entries go in only through the map from getExtraParams.
   */
  private Map<String, String> extraParams = new HashMap<String, String>();

  /**
   * Like retryTimesDefault, this has no setter and stays 2.
   */
  private int retryTimes = 2;

  /**
   * False until setNeedEncode(true) is called.
   */
  private boolean needEncode;

  private int sendTimeout = 10000;

  private int recvTimeout = 10000;

  private RequestCache cache;

  private String path;

  private String sessionId;

  private boolean needSession;

  private Map<String, String> extHeaders;

  private ProtocolEnum protocol;

  private Mtop requestContext;

  private String customDomain;

  private boolean useCache;

  private boolean cacheControlNoCache;

  private String apiName;

  private MethodEnum methodEnum = MethodEnum.GET;

  /**
   * getWuaFlag returns this value, which this class never reassigns from -1.
   */
  private int wuaFlag = -1;

  /**
   * Each call returns a fresh config holding the defaults above, with empty maps that are not
   * shared with other configs.
   */
  public static RequestConfig create() {
    return new RequestConfig();
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String _apiKey) {
    this.apiKey = _apiKey;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public void setApiVersion(String _apiVer) {
    this.apiVersion = _apiVer;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String _domain) {
    this.domain = _domain;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String _path) {
    this.path = _path;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public void setConnectTimeout(int timeout) {
    this.connectTimeout = timeout;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public void setReadTimeout(int timeout) {
    this.readTimeout = timeout;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String m) {
    this.method = m;
  }

  public boolean isAutoRedirect() {
    return autoRedirect;
  }

  public void setAutoRedirect(boolean _autoRedirect) {
    this.autoRedirect = _autoRedirect;
  }

  public int getRetryTimesDefault() {
    return retryTimesDefault;
  }

  public Map<String, String> getQueryParams() {
    return queryParams;
  }

  public void addQueryParam(String key, String value) {
    queryParams.put(key, value);
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getCharset() {
    return charset;
  }

  public String getSecret() {
    return secret;
  }

  public void setSecret(String _secret) {
    this.secret = _secret;
  }

  public String getData() {
    return data;
  }

  public void setData(String _data) {
    this.data = _data;
  }

  public String getBody() {
    return body;
  }

  /**
   * Accepts null, which replaces the "{}" default.
   */
  public void setBody(String _body) {
    this.body = _body;
  }


  public boolean isNeedEncode() {
    return needEncode;
  }

  public void setNeedEncode(boolean _needEncode) {
    this.needEncode = _needEncode;
  }

  public boolean isNeedSession() {
    return needSession;
  }

  public Map<String, String> getExtHeaders() {
    return extHeaders;
  }

  public ProtocolEnum getProtocol() {
    return this.protocol;
  }

  public String getCustomDomain() {
    return customDomain;
  }

  public String getTtid() {
    return ttid;
  }

  public String getMteeUa() {
    return mteeUa;
  }

  public int getWuaFlag() {
    return wuaFlag;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getApiName() {
    return apiName;
  }

  public boolean isCacheControlNoCache() {
    return cacheControlNoCache;
  }

  public boolean isUseCache() {
    return useCache;
  }

  public Mtop getRequestContext() {
    return this.requestContext;
  }

  /**
   * Returns null unless neither secret nor data is blank, so call setSecret and setData before
   * signing.
   */
  public String computeSign() {
    if (!StringUtils.isBlank(secret) && !StringUtils.isBlank(data)) {
        return StringUtils.hmacSha1Hex(secret, data);
    } else {
        return null;
    }
  }

  public Map<String, String> getFormParams() {
    return formParams;
  }

  public void addFormParam(String key, String value) {
    formParams.put(key, value);
  }

  public Map<String, String> getExtraParams() {
    return extraParams;
  }

  public int getRetryTimes() {
    return retryTimes;
  }

  public int getSendTimeout() {
    return sendTimeout;
  }

  public void setSendTimeout(int _timeout) {
    this.sendTimeout = _timeout;
  }

  public int getRecvTimeout() {
    return recvTimeout;
  }

  public void setRecvTimeout(int _timeout) {
    this.recvTimeout = _timeout;
  }

  public MethodEnum getMethodEnum() {
    return methodEnum;
  }

  public RequestCache getCache() {
    return cache;
  }
}

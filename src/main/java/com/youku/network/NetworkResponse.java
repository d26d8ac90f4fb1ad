/*
 * Mutable result holder for a network call, filled through setters with an error code, HTTP
 * response code, headers, body bytes, statistics and optionally an MtopResponse. When an
 * MtopResponse is set, it alone decides success; otherwise success needs a non-retryable error
 * code and a positive response code.
 */
package com.youku.network;

import anetwork.channel.statist.StatisticData;

import com.youku.network.config.ErrorResponses;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetworkResponse {
  /**
   * 0 means no client-side error; resolveCode treats only negative values as errors.
   */
  private int errorCode = 0;

  private String errorMsg;

  private Throwable error;

  /**
   * Stays -1 until set; without an MtopResponse, isSuccess needs a value above 0.
   */
  private int responseCode = -1;

  private String description;

  private Map<String, List<String>> responseHeaders;

  private byte[] data;

  private StatisticData statistics;

  private MtopResponse mtopResponse;


  public static NetworkResponse create() {
    return new NetworkResponse();
  }

  /**
   * A negative error code wins over the HTTP code: errorCode -3 with responseCode 200 gives -3,
   * while errorCode 0 with responseCode 404 gives 404.
   */
  public int resolveCode() {
    if (errorCode < 0) {
      return errorCode;
    } else {
      return responseCode;
    }
  }

  public boolean hasMtopResponse() {
    return mtopResponse != null;
  }

  public void setErrorCode(int ykErrorCode) {
    this.errorCode = ykErrorCode;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public void setResponseCode(int responseCode_) {
    this.responseCode = responseCode_;
  }

  public void setDescription(String _description) {
    this.description = _description;
  }

  /**
   * Example without an MtopResponse: errorCode 0 and responseCode 200 succeed only if
   * ErrorResponses.isRetryable(0) is false.
   */
  public boolean isSuccess() {
    if (hasMtopResponse()) {
      return mtopResponse.isApiSuccess();
    } else {
        return !ErrorResponses.isRetryable(errorCode) && responseCode > 0;
    }
  }

  public MtopResponse getMtopResponse() {
    return this.mtopResponse;
  }

  public void setMtopResponse(MtopResponse resp) {
    this.mtopResponse = resp;
  }


  public byte[] getData() {
    return data;
  }

  public void setData(byte[] _data) {
    this.data = _data;
  }

  public Map<String, List<String>> getResponseHeaders() {
    return responseHeaders;
  }

  public void setResponseHeaders(Map<String, List<String>> responseHeaders_) {
    this.responseHeaders = responseHeaders_;
  }

  public void setError(Throwable throwable_) {
    this.error = throwable_;
  }

  public StatisticData getStatistics() {
    return statistics;
  }

  public void setStatistics(StatisticData statistics_) {
    this.statistics = statistics_;
  }

  /**
   * Body bytes are decoded with the platform default charset.
   */
  @Override
  public String toString() {
    return new StringBuilder().append("YKResponse{").append("ykErrorCode=").append(errorCode)
        .append(", ykErrorMsg='").append(errorMsg).append('\'').append(", error=").append(error)
        .append(", responseCode=").append(responseCode).append(", desc='").append(description)
        .append('\'').append(", bytedata=").append(data == null ? "Null" : new String(data))
        .append(", connHeadFields=").append(responseHeaders).append(", statisticData=")
        .append(statistics).append('}').toString();
  }

}

package anetwork.channel;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the network channel's response (also its finish event): status, description,
 * headers, body, statistics and the error of a failed exchange.
 */
public class Response {
    private final int statusCode;
    private final String desc;
    private final Map<String, List<String>> connHeadFields;
    private final byte[] bytedata;
    private final StatisticData statisticData;
    private final Throwable error;

    public Response(int statusCode, String desc, Map<String, List<String>> connHeadFields, byte[] bytedata,
            StatisticData statisticData, Throwable error) {
        this.statusCode = statusCode;
        this.desc = desc;
        this.connHeadFields = connHeadFields;
        this.bytedata = bytedata;
        this.statisticData = statisticData;
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public Throwable getError() {
        return error;
    }
}

package anetwork.channel.statist;

/**
 * Stand-in for the network channel's statistics of one exchange: URL, status and duration.
 */
public class StatisticData {
    private final String url;
    private final int status;
    private final long totalMs;

    public StatisticData(String url, int status, long totalMs) {
        this.url = url;
        this.status = status;
        this.totalMs = totalMs;
    }

    @Override
    public String toString() {
        return "StatisticData{url=" + url + ", status=" + status + ", totalMs=" + totalMs + '}';
    }
}

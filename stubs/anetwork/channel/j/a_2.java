package anetwork.channel.j;

/**
 * Stand-in for the network channel's statistics of one exchange: URL, status and duration.
 */
public class a_2 {
    private final String url;
    private final int status;
    private final long totalMs;

    public a_2(String url, int status, long totalMs) {
        this.url = url;
        this.status = status;
        this.totalMs = totalMs;
    }

    @Override
    public String toString() {
        return "StatisticData{url=" + url + ", status=" + status + ", totalMs=" + totalMs + '}';
    }
}

package mtopsdk.c.d;

import mtopsdk.c.e.i;

/**
 * Stand-in for the mtop SDK's finish event, holding the response.
 */
public class g {
    private final i response;

    public g(i response) {
        this.response = response;
    }

    public i a() {
        return response;
    }
}

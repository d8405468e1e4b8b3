package app.cloud.codec;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Measures the delay to a region IP.
 */
public class IpPinger {

    /** The round trip to ip in milliseconds, or -1 when it does not answer within a second. */
    public static double ping(String ip) {
        long start = System.nanoTime();
        try {
            if (InetAddress.getByName(ip).isReachable(1000)) {
                return (System.nanoTime() - start) / 1_000_000.0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}

/*
 * Hands every host name to OkHttp's Dns.SYSTEM, the platform resolver, so lookups behave as if no
 * custom Dns were set.
 */
package android.support.v4.car;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The client's name lookup: the system's resolver.
 */
public class DnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}

/*
 * Declares GET and POST calls that take a URL and a header map, with POST adding raw body bytes;
 * each returns an HttpResponse or throws.
 */
package net.jalvovia;

import java.util.Map;

public interface HttpService {

    public HttpResponse get(String url, Map<String, String> headers) throws Exception;

    public HttpResponse post(String url, byte[] body, Map<String, String> headers) throws Exception;
}

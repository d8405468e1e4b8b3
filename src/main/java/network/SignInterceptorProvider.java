package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The domain interceptor of the app's clients. Every host comes from CommonData's one setting,
 * so requests go on to the host they name.
 */
public class SignInterceptorProvider implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

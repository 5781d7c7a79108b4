package unnamed;

import ai.literal.core.insight.info.NetworkInsightInfo;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Records each outgoing call to one of its hosts (to any host when none are given) into the
 * session when one is running; otherwise it passes requests through unchanged.
 */
public class NetworkInsightInterceptor implements Interceptor {

    public final boolean enabled;

    private final Set<String> hostsToRecord;

    public NetworkInsightInterceptor(@NotNull Set<String> hostsToRecord, boolean enabled) {
        this.hostsToRecord = hostsToRecord;
        this.enabled = enabled;
    }

    // Each set bit of DEFAULT_ARGS_MASK makes the matching argument fall back to its default value.
    public NetworkInsightInterceptor(Set set, boolean enabled, int DEFAULT_ARGS_MASK) {
        // Bit 1 replaces the hosts with an empty set and bit 2 forces enabled to true; with a mask
        // of 3, both given arguments are ignored.
        this((DEFAULT_ARGS_MASK & 1) != 0 ? SetsKt.emptySet() : set, (DEFAULT_ARGS_MASK & 2) != 0 ? true : enabled);
    }

    /**
     * Records the request together with its response or failure, then hands it to the session recorder.
     *
     * @param chain The chain of request.
     * @return The response.
     */
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Map<Class<?>, Object> components = ComponentRegistry.components;
        SessionProvider session = (SessionProvider)components.get(SessionProvider.class);
        InsightRecorder insightRecorder = (InsightRecorder)components.get(InsightRecorder.class);
        // Both components must be registered; if either is missing the request still goes through,
        // only unrecorded.
        if (session == null || insightRecorder == null) {
            Log.w("Literator","Literator has not started yet. Unable to record network request. Skipping interceptor.");
            return chain.proceed(chain.request());
        }

        if (!session.hasSession()) {
            Log.w("Literator","Literator session not yet available. Unable to record network request. Skipping interceptor.");
            return chain.proceed(chain.request());
        }

        // An empty hosts set records every host.
        if (!hostsToRecord.isEmpty() && !hostsToRecord.contains(chain.request().url().host())) {
            return chain.proceed(chain.request());
        }

        // Built before proceeding so that startedAt marks the request start, which the duration
        // computed below depends on.
        NetworkInsightInfo info = new NetworkInsightInfo(this.enabled, null, 0L, null, 14, null);
        Request request = chain.request();
        info.method = request.method();
        info.url = request.url();
        info.headers = request.headers();

        Response result;

        try {
            result = chain.proceed(request);
            info.onCompleted(result, info,null);
        }
        catch(Exception ex) {
            info.onCompleted(null, info, ex);
            // The exception is rethrown after it is recorded, so callers still see the original
            // network failure.
            throw ex;
        }
        finally {
            // Runs on success and on failure, so failed calls are recorded with their elapsed time
            // too.
            info.duration = System.currentTimeMillis() - info.startedAt;
            insightRecorder.recordInsight(info, true);
        }

        return result;
    }
}

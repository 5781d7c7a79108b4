/*
 * Keeps the current session in memory and exposes shared pieces: a main-thread handler, a private
 * preferences file, a callback set and a lazily built session adapter. setSession stores the
 * session from a server response. hasSession and getSession read it, and both report no session
 * until setSession has run.
 */
package unnamed

import ai.literal.core.client.base.LiteratorSessionCallback
import ai.literal.core.model.Session
import ai.literal.core.model.SessionJsonAdapter
import ai.literal.core.model.json.SdkSessionResponse

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import com.squareup.moshi.Moshi

import java.util.LinkedHashSet

class SessionProvider(context: Context, moshi: Moshi) {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var session: Session? = null
    val prefs: SharedPreferences = context.getSharedPreferences("literal_sessions", Context.MODE_PRIVATE)
    @JvmField
    var callbacks: MutableSet<LiteratorSessionCallback> = LinkedHashSet()
    val sessionAdapter: Lazy<SessionJsonAdapter> = lazy { SessionJsonAdapter(moshi) }

    init {
        // Lazy lookup that is created but never read
        lazy { componentOf<SessionApi>() }
    }

    /**
     * Holds the session the server started; requests after this go to its team.
     */
    fun setSession(response: SdkSessionResponse) {
        session = Session(response.sessionId, response.teamId)
    }

    fun hasSession(): Boolean {
        return session != null
    }

    suspend fun getSession(): Session? {
        session?.let { return it }
        return null
    }

    companion object
}

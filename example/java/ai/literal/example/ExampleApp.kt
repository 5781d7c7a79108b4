package ai.literal.example

import ai.literal.core.client.Literator
import ai.literal.core.client.base.LiteratorConfig
import ai.literal.core.client.base.LiteratorSessionCallback
import android.app.Application
import androidx.work.Configuration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The example host app: points the SDK's endpoint setting at the server named by the system property
 * `literal.endpoint`, starts the SDK, and once the session starts sends one analytics event and asks
 * for a screen recording.
 */
class ExampleApp : Application(), Configuration.Provider {
    /**
     * A copy-on-write list, so the test can read events while the session callbacks append to it
     * on whatever thread they run.
     */
    val events: MutableList<String> = CopyOnWriteArrayList()

    override fun onCreate() {
        super.onCreate()
        // commit() writes synchronously, so the endpoint is stored before Literator.start runs. A
        // null property makes putString remove the key.
        getSharedPreferences("literal_settings", MODE_PRIVATE).edit()
            .putString("endpoint", System.getProperty("literal.endpoint"))
            .commit()
        val client = Literator.start(
            this,
            System.getProperty("literal.token", "example-token"),
            LiteratorConfig.builder().customBuildIdentifier("example-build").build()
        )
        client.setSessionCallback(object : LiteratorSessionCallback {
            override fun onSessionStarted(url: String) {
                events += "session started: $url"
                // Sent only after a session has started, together with the recording request
                // below.
                client.sendAnalytics("example_opened", mapOf("screen" to "home", "visits" to 1))
                client.startRecordingRequest()
            }

            override fun onSessionFailed(failureReason: String) {
                events += "session failed: $failureReason"
            }
        })
    }

    // WorkManager starts on demand from the app, as the host's manifest provider would start it.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}

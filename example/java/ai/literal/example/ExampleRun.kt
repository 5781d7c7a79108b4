package ai.literal.example

import ai.literal.core.network.workmanager.SyncWorker
import ai.literal.stub.StubServer
import android.os.Looper
import androidx.work.WorkManager
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LiteratorEngine

/**
 * Runs the example host app under Robolectric against the stub server and prints what happened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleRun {
    companion object {
        /**
         * Built with "example-token", the token ExampleApp uses by default, so the example's
         * session is accepted.
         */
        private val server = StubServer("example-token")

        @BeforeClass @JvmStatic
        fun startServer() {
            // Runs before Robolectric creates ExampleApp for the test, so onCreate finds the stub
            // server's address.
            System.setProperty("literal.endpoint", server.start())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as ExampleApp
        // Printed before any waiting, so this is the state right after onCreate.
        println("engine state: ${LiteratorEngine.state}")
        waitFor { app.events.isNotEmpty() }
        val chain = WorkManager.getInstance(app).getWorkInfosByTag(SyncWorker::class.java.name).get()
        println("sync work enqueued: ${chain.size} request(s): ${chain.map { it.state }}")
        app.events.forEach { println("callback: $it") }
        println("server sessions: ${server.sessions().map { it.id }}")
        // Insights reach the server later than the session callback fires, so this needs a wait of
        // its own.
        waitFor { server.insights().isNotEmpty() }
        server.insights().forEach { println("server insight: ${it.body}") }
        // Prints "null" when the app started no activity.
        println("activity started: ${shadowOf(app).nextStartedActivity?.component?.className}")
    }

    /**
     * Polls for up to 20 s, idling the main looper so posted work runs. On timeout it returns
     * quietly and fails nothing, so the output shows whatever has arrived.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

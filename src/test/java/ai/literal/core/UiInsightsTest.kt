package ai.literal.core

import ai.literal.stub.StubServer
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.InsetsSource
import android.view.InsetsState
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/**
 * Host layout: a 300x100 Pay button on top, then a 400x600 ScrollView of 20 rows 100 px tall, a
 * 2000 px list the swipes can scroll.
 */
class UiHostActivity : FragmentActivity() {
    lateinit var button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tap insight reports this content description as "description".
        button = Button(this).apply { text = "Pay"; contentDescription = "pay button" }
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            repeat(20) { addView(Button(context).apply { text = "row $it" }, LinearLayout.LayoutParams(300, 100)) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(button, LinearLayout.LayoutParams(300, 100))
            addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(400, 600))
        })
    }
}

/**
 * UI insights as a host app produces them: the SDK (keyboard inspector on by default) watches the
 * host's windows, and its gestures, keys and keyboard changes reach the server as session insights.
 * TouchTargetFinder keeps the recorder of the first start, so the class starts the SDK once.
 */
@RunWith(RobolectricTestRunner::class)
class UiInsightsTest {
    private val server = StubServer(TestSdk.TOKEN)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /** The info of every insight the server holds, with its kind put in as "kind". */
    private fun infos() = server.insights().map { JSONObject(it.body.getString("info")).put("kind", it.body.getString("kind")) }

    /**
     * count keeps a wait for the second or third scroll from being met by the first; the newest
     * match is returned.
     */
    private fun awaitInsight(action: String, count: Int = 1): JSONObject {
        TestSdk.awaitUntil(action) { infos().count { it.getString("action") == action } >= count }
        return infos().last { it.getString("action") == action }
    }

    /**
     * Advances the main looper's clock by ms, running whatever falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun View.touch(action: Int, downTime: Long, x: Float, y: Float) {
        dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun View.swipe(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // The four events pass no time between them; idle(100) then lets the SDK handle the
        // gesture.
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, t, fromX, fromY)
        touch(MotionEvent.ACTION_MOVE, t, (fromX + toX) / 2, (fromY + toY) / 2)
        touch(MotionEvent.ACTION_MOVE, t, toX, toY)
        touch(MotionEvent.ACTION_UP, t, toX, toY)
        idle(100)
    }

    private fun View.ime(visible: Boolean) {
        // The IME source goes on a copy of the controller's state and reaches the controller only
        // through onStateChanged, as a system insets update would.
        val controller = viewRootImpl.insetsController
        val state = InsetsState(controller.state, true)
        state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime())
            .setFrame(0, height - 200, width, height).setVisible(visible)
        controller.onStateChanged(state)
        idle(100)
    }

    @Test
    fun gesturesKeysAndWindowsOfTheHostReachTheServer() {
        // Started before the activity is built, so its window is reported as window_added.
        TestSdk.startWithSession(server)
        val activity = Robolectric.buildActivity(UiHostActivity::class.java).setup()
        val decor = activity.get().window.decorView

        val added = awaitInsight("window_added")
        assertEquals("ui_change", added.getString("kind"))
        assertEquals("activity_or_dialog", added.getString("window_type"))

        // A tap is confirmed once the double-tap timeout has passed, and names the view under it.
        val at = IntArray(2).also { activity.get().button.getLocationOnScreen(it) }
        // 50 px in from the corner lies inside the 300x100 button.
        val x = at[0] + 50f
        val y = at[1] + 50f
        val t = SystemClock.uptimeMillis()
        decor.touch(MotionEvent.ACTION_DOWN, t, x, y)
        decor.touch(MotionEvent.ACTION_UP, t, x, y)
        // 400 ms passes the 300 ms double-tap timeout.
        idle(400)
        val tap = awaitInsight("single_tap")
        assertEquals("ui_click", tap.getString("kind"))
        assertEquals("Button", tap.getString("element_type"))
        assertEquals("pay button", tap.getString("description"))
        assertEquals(x.toInt(), tap.getInt("x"))
        assertEquals(y.toInt(), tap.getInt("y"))

        // Direction is start minus end: a finger moving up scrolls "down", one moving right "right".
        decor.swipe(100f, 600f, 100f, 300f)
        val down = awaitInsight("scroll")
        assertEquals("down", down.getString("direction"))
        assertEquals(600, down.getInt("initialY"))
        assertEquals(300, down.getInt("finalY"))
        // 300 px right against 20 px down: the larger move decides the direction.
        decor.swipe(50f, 400f, 350f, 420f)
        assertEquals("right", awaitInsight("scroll", 2).getString("direction"))
        // A slow scroll ends at its move's time, and keeps that move though the framework reuses
        // the event object after dispatch.
        val s = SystemClock.uptimeMillis()
        decor.touch(MotionEvent.ACTION_DOWN, s, 100f, 600f)
        // The move below is stamped 300 ms after the down.
        idle(300)
        MotionEvent.obtain(s, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100f, 300f, 0)
            .apply { decor.dispatchTouchEvent(this); setLocation(100f, 900f) }
        decor.touch(MotionEvent.ACTION_UP, s, 100f, 300f)
        val slow = awaitInsight("scroll", 3)
        assertEquals("down", slow.getString("direction"))
        val took = Duration.between(Instant.parse(slow.getString("started_at")), Instant.parse(slow.getString("ended_at")))
        assertEquals(300.0, took.toMillis().toDouble(), 5.0)

        // The host replaces the window callback; a fragment started later leaves the host's callback
        // in place, still receiving the keys.
        val window = activity.get().window
        val hostCallback = window.callback
        var hostKeys = 0
        // Delegation forwards every other callback method unchanged; only key dispatch is counted.
        window.callback = object : Window.Callback by hostCallback {
            override fun dispatchKeyEvent(event: KeyEvent) = hostCallback.dispatchKeyEvent(event).also { hostKeys++ }
        }
        activity.get().supportFragmentManager.beginTransaction().add(Fragment(), "later").commitNow()

        // Only the back key is recorded, once per press.
        for (code in listOf(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_BACK)) {
            decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        idle(100)
        // Two keys, a down and an up each.
        assertEquals(4, hostKeys)
        assertEquals("ui_change", awaitInsight("navigation_back").getString("kind"))

        // The keyboard is reported on each change of the IME insets, not on every layout.
        decor.ime(true)
        awaitInsight("keyboard_visible")
        // An unchanged visible state must not add a second keyboard_visible.
        decor.ime(true)
        decor.ime(false)
        awaitInsight("keyboard_gone")

        activity.pause().stop().destroy()
        awaitInsight("window_removed")
        // Nothing else was recorded: no tap from the swipes, no key but back, no repeated keyboard state.
        assertEquals(mapOf("window_added" to 1, "single_tap" to 1, "scroll" to 3, "navigation_back" to 1,
            "keyboard_visible" to 1, "keyboard_gone" to 1, "window_removed" to 1),
            infos().groupingBy { it.getString("action") }.eachCount())
    }
}

/*
 * Sets up an engine inside an Android Application: constructing it registers feature flags and a
 * graph of shared components in ComponentRegistry, queues a background sync, hooks activity
 * lifecycle tracking and then flips the process-wide state to READY. The init order matters
 * because later steps look up components that registerComponents puts in place. The public methods
 * are thin front ends. Session callbacks go to SessionProvider under its own lock, analytics calls
 * are launched as coroutines on AnalyticsScope through one AnalyticsReporter, and the recording
 * controls fire CaptureIntents intents only after checking that a session exists.
 */
package unnamed

import ai.literal.core.EngineState
import ai.literal.core.client.base.LiteratorClient
import ai.literal.core.client.base.LiteratorSessionCallback
import ai.literal.core.database.LiteralDatabase
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import ai.literal.core.network.workmanager.SyncWorker
import androidx.core.content.ContextCompat
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * All setup happens as a side effect of construction, so creating the engine is what starts
 * syncing and lifecycle tracking.
 */
class LiteratorEngine internal constructor(
    private val application: Application,
    private val apiKey: String,
    features: FeatureFlags
) : LiteratorClient {
    /**
     * This one reporter is offered to the registry and handed to every event coroutine that this
     * engine launches.
     */
    private val analyticsReporter = AnalyticsReporter()
    /**
     * The steps must run in this order: startInitialSync, the BuildInfo check and markReady each
     * fetch components that registerComponents registers first.
     */
    init {
        registerFeatureFlags(features)
        registerComponents(features)
        startInitialSync()
        registerLifecycleCallbacks()
        // This relies on registerComponents having put a BuildInfo into the registry.
        val buildInfo = ComponentRegistry.getComponent<BuildInfo>()
        if (!buildInfo.isDebuggable) {
            // The no-op version is to be used in non-debuggable builds.
            Log.w("Literator", "Warning: Literator is running in a non-debuggable build, " +
                    "no-op version expected.")
        }
        markReady()
    }

    companion object {
        /**
         * Volatile so that the READY written during init is visible to other threads reading
         * state; in this code only markReady changes it from PENDING_INIT.
         */
        @Volatile
        var state = EngineState.PENDING_INIT
    }

    override fun setSessionCallback(callback: LiteratorSessionCallback) {
        // Any failure, including SessionProvider not yet registered, is swallowed, so the callback is
        // silently not added.
        runCatching {
            val session = ComponentRegistry.getComponent<SessionProvider>()

            // Both add and remove lock the same SessionProvider instance, so concurrent changes to
            // its callbacks are serialized.
            synchronized(session) {
                session.callbacks.add(callback)
            }
        }
    }

    override fun removeSessionCallback(callback: LiteratorSessionCallback) {
        // Wrapped like setSessionCallback, so a missing SessionProvider leaves the call silently
        // without effect.
        runCatching {
            val session = ComponentRegistry.getComponent<SessionProvider>()

            synchronized(session) {
                session.callbacks.remove(callback)
            }
        }
    }

    override fun isSessionReady(): Boolean {
        // Unlike the callback methods this is not wrapped in runCatching, so a missing SessionProvider
        // propagates to the caller.
        return ComponentRegistry.getComponent<SessionProvider>().hasSession()
    }


    /**
     * Fire-and-forget: the method returns at once and the event is sent later inside the launched
     * coroutine.
     */
    override fun sendAnalytics(name: String, bundle: Bundle) {
        AnalyticsScope.scope.launch {
            BundleEventCoroutine(analyticsReporter, name, bundle).send()
        }
    }

    /**
     * Same path as the Bundle overload, differing only in the event wrapper built around the
     * payload.
     */
    override fun sendAnalytics(name: String, map: Map<String, Any>) {
        AnalyticsScope.scope.launch {
            MapEventCoroutine(analyticsReporter, name, map).send()
        }
    }

    override fun sendAnalytics(name: String, `object`: JSONObject) {
        AnalyticsScope.scope.launch {
            JsonEventCoroutine(analyticsReporter, name, `object`).send()
        }
    }

    /**
     * All four recording controls check CaptureIntents.session rather than the registry's
     * SessionProvider. Only start launches an activity; the others deliver intents to a service.
     */
    override fun startRecordingRequest() {
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording start requested, but session was not initialized.")
        } else {
            ContextCompat.startActivity(CaptureIntents.context, CaptureIntents.startIntent, null)
        }
    }

    override fun resumeRecording() {
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording resume requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.resumeIntent)
        }
    }

    override fun pauseRecording() {
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording pause requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.pauseIntent)
        }
    }

    override fun stopRecording() {
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording stop requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.stopIntent)
        }
    }

    /**
     * Each component is built from values returned by earlier calls (moshi, database,
     * syncRequester, retrofitProvider, insightSync), so this order follows their dependencies.
     */
    private fun registerComponents(features: FeatureFlags) {
        // The Application itself is registered as the Context that later components receive.
        val context = ComponentRegistry.getOrPut<Context> { application }
        ComponentRegistry.getOrPut<AnalyticsReporter> { analyticsReporter }
        val buildInfo = ComponentRegistry.getOrPut<BuildInfo> {
            // BuildInfo.instance keeps the computed value across registry lookups, so
            // createBuildInfo runs once while the cache holds.
            BuildInfo.instance ?: createBuildInfo(features).also {
                BuildInfo.instance = it
            }
        }
        val moshi = ComponentRegistry.getOrPut<Moshi> {
            Moshi.Builder().build()
        }
        val database = ComponentRegistry.getOrPut<LiteralDatabase> {
            LiteralDatabase.getInstance(application)
        }
        val session = ComponentRegistry.getOrPut<SessionProvider> {
            // Locks on the SessionProvider companion so only one SessionProvider is constructed at a time.
            synchronized(SessionProvider) {
                SessionProvider(context, moshi)
            }
        }
        val syncRequester = ComponentRegistry.getOrPut<SyncRequester> {
            SyncRequester(application)
        }
        // Registered under the InsightRecorder type, so lookups must ask for InsightRecorder, not
        // InsightEngine.
        val insightRecorder = ComponentRegistry.getOrPut<InsightRecorder> {
            InsightEngine(syncRequester, moshi, database.insightDao())
        }
        // The apiKey enters the component graph only here, through RetrofitProvider.
        val retrofitProvider = ComponentRegistry.getOrPut<RetrofitProvider> {
            RetrofitProvider(apiKey, moshi)
        }
        val systemService = ComponentRegistry.getOrPut<MediaProjectionManager> {
            // A null system service fails this cast and aborts construction.
            application.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        val notificationHelper = ComponentRegistry.getOrPut<NotificationHelper> {
            NotificationHelper(application)
        }
        val notificationHolder = ComponentRegistry.getOrPut<NotificationHolder> {
            NotificationHolder()
        }
        val captureResources = ComponentRegistry.getOrPut<CaptureResources> {
            CaptureResources()
        }
        // This and the next three components share the one retrofit instance held by
        // retrofitProvider.
        val insightSync = ComponentRegistry.getOrPut<InsightSyncRepository> {
            InsightSyncRepository(retrofitProvider.retrofit, application, moshi)
        }
        val sessionSync = ComponentRegistry.getOrPut<SessionSync> {
            SessionSync(retrofitProvider.retrofit, application, syncRequester)
        }
        val screenComponent = ComponentRegistry.getOrPut<ScreenComponent> {
            ScreenComponent(retrofitProvider.retrofit, application, insightSync, ScreenComponent.ScreenComponentFactory())
        }
        val videoSync = ComponentRegistry.getOrPut<VideoSync> {
            VideoSync(retrofitProvider.retrofit, application)
        }

        ComponentRegistry.getOrPut<CaptureComponent> { CaptureComponent() }
        val screenshotCapture = ComponentRegistry.getOrPut<ScreenshotCapture> {
            ScreenshotCapture(syncRequester, database, insightRecorder)
        }

    }

    /**
     * Collects package and device details into one BuildInfo; it only reads system state and the
     * given flags.
     */
    private fun createBuildInfo(features: FeatureFlags): BuildInfo {
        // Example: manufacturer "acme" with model "Acme X1" gives "Acme X1", because the model
        // already starts with the maker; with model "z9" it gives "Acme Z9".
        val buildIdentifier = if (features.useDeviceAsBuildIdentifier) {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            if (model.lowercase().startsWith(manufacturer.lowercase())) {
                model.replaceFirstChar { it.titlecase(Locale.ROOT) }
            } else {
                "${manufacturer.replaceFirstChar { it.titlecase(Locale.ROOT) }} " +
                        model.replaceFirstChar { it.titlecase(Locale.ROOT) }
            }
        } else {
            // A null or blank identifier becomes null here, so BuildInfo never carries a blank
            // one.
            features.buildIdentifier
                ?.takeIf { it.isNotBlank() }
        }

        val packageName = application.applicationContext.packageName
        val packageManager: PackageManager = application.packageManager
        val applicationInfo = application.applicationInfo
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        val firstInstallTime = packageInfo.firstInstallTime
        // A package with no versionName is reported as "Unknown".
        val appVersionName: String = packageInfo.versionName ?: "Unknown"
        // longVersionCode exists only from API 28 (P); older devices use the int versionCode
        // widened to Long.
        val appVersionCode: Long = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        } else {
            packageInfo.longVersionCode
        }

        val appName = packageManager.getApplicationLabel(applicationInfo)
        val appIcon = packageManager.getApplicationLogo(applicationInfo)
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        val androidVersion = Build.VERSION.RELEASE.toString()
        // Only spaces in the device name are removed. Example: "Acme Z9", label "My App", version
        // "1.2" gives "acmez9_my app_1.2".
        val deviceId = deviceName.lowercase(Locale.getDefault()).replace(" ", "") +
                "_${appName.toString().lowercase(Locale.getDefault())}" +
                "_${appVersionName}"

        // A null installer, meaning none is recorded for the package, is reported as "Sideloaded".
        val installerName = application.packageManager.getInstallerPackageName(packageName)
        val installerPackage = installerName ?: "Sideloaded"
        // The debuggable bit of the manifest flags drives the warning shown in init.
        val isDebug = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        return BuildInfo(
            firstTimeInstall = firstInstallTime,
            packageName = packageName,
            versionName = appVersionName,
            versionCode = appVersionCode,
            label = appName.toString(),
            logo = appIcon,
            deviceName = deviceName,
            osVersion = androidVersion,
            installerName = installerPackage,
            deviceId = deviceId,
            isDebuggable = isDebug,
            buildIdentifier = buildIdentifier
        )
    }

    private fun registerFeatureFlags(features: FeatureFlags) {
        ComponentRegistry.getOrPut<FeatureFlags> { features }
    }

    /**
     * This needs NotificationHelper to be registered already. State becomes READY before the
     * status message is added.
     */
    private fun markReady() {
        state = EngineState.READY
        ComponentRegistry.getComponent<NotificationHelper>().addStatusMessage(message = "LiteralEngineInternal initialized.")

        Log.d("Literator", "Literator initialized.")
    }

    private fun startInitialSync() {
        // The collectInsights function reference is handed to the requester as the step that fills
        // the pending sync requests.
        val insightCollector: suspend (MutableCollection<SyncRequest>) -> Unit = ::collectInsights
        val sync = ComponentRegistry.getComponent<SyncRequester>()
        // Launched on the requester's own scope, so the constructor does not wait for the enqueue.
        sync.scope.launch {
            // Enqueues the SyncWorker chain only when none is already queued, so repeated
            // construction does not stack syncs.
            sync.enqueueIfNonePresent<SyncWorker>(insightCollector)
        }
    }

    private fun registerLifecycleCallbacks() {
        // The view observer is attached only when the app state enables the keyboard inspector.
        if (TouchTargetFinder.appState.enableKeyboardInspector) {
            WindowCallbackInstaller.viewListHook.value.listeners.add(ViewRootObserver)
        }
        // The registered flag keeps later engine constructions from registering the same lifecycle
        // callbacks with the Application again.
        if (WindowLifecycleTracker.registered.not()) {
            application.registerActivityLifecycleCallbacks(
                WindowLifecycleTracker.lifecycle
            )
            WindowLifecycleTracker.registered = true
        }
    }
}

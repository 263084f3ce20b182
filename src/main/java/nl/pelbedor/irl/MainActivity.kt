/*
 * Runs a live streaming app on one screen, sending one video to several RTMP targets at once
 * through a MultiStream. The activity builds its views in code and keeps every setting in the
 * "irl" SharedPreferences. It passes lambdas over that shared state to the helper controllers:
 * account sync, studio handoff, accessories and the glasses camera. Going live runs live(), then
 * the handoff authorization, then startStream(), and the connection callbacks count each platform
 * that connects. Overlay pages are rendered into the stream as GL filters. The MOKO button records
 * a spoken question, posts it to the server and plays the reply, and mokoSession drops replies
 * that belong to an older turn.
 */
package nl.pelbedor.irl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.InputType
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.types.Permission
import com.pedro.common.ConnectChecker
import com.pedro.encoder.input.gl.render.filters.AnalogTVFilterRender
import com.pedro.encoder.input.gl.render.filters.BaseFilterRender
import com.pedro.encoder.input.gl.render.filters.SaturationFilterRender
import com.pedro.encoder.input.gl.render.filters.ViewFilterRender
import com.pedro.encoder.input.sources.video.Camera2Source
import com.pedro.library.multiple.MultiStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/** Base URL of the studio server from the settings, e.g. `http://127.0.0.1:8787`; blank keeps the hosts named in the code. */
@Volatile internal var serverAddress = ""

/** Points [url] at [serverAddress] (scheme, host and port), keeping its path and query. */
internal fun serverUrl(url: String): String {
    // Trailing slashes are removed so exactly one '/' joins the base and the path, whether or not
    // the setting ends in '/'.
    val base = serverAddress.trim().trimEnd('/')
    return if (base.isEmpty()) url else base + "/" + url.substringAfter("://").substringAfter('/')
}

/** The app's only screen: camera preview, status line, controls and settings; it creates and joins every other part. */
class MainActivity : Activity(), ConnectChecker, RecognitionListener {
    /**
     * id forms the preference keys "multistream_<id>_enabled", "_server" and "_key". server is the
     * default RTMP base. editable decides whether a server field is shown and the stored server
     * used. The declaration order matters because platforms[0] is taken to be the Twitch row.
     */
    enum class StreamPlatform(val id: String, val label: String, val server: String, val editable: Boolean) {
        TWITCH("twitch", "Twitch", "rtmp://live.twitch.tv/app", true),
        YOUTUBE("youtube", "YouTube", "rtmp://a.rtmp.youtube.com/live2", false),
        CUSTOM("custom", "Eigen RTMP-server", "", true),
    }

    /**
     * teal marks labels and the playing meter, grey an idle button, red the LIVE button while
     * streaming.
     */
    private val teal = Color.rgb(45, 205, 160)
    private val grey = Color.rgb(52, 56, 66)
    private val red = Color.rgb(205, 45, 70)
    /**
     * Lazy so the preferences are opened on first use, after the activity has a context, not
     * during construction.
     */
    private val prefs by lazy { getSharedPreferences("irl", MODE_PRIVATE) }
    /**
     * One client shared by the question request and the voice request of each Moko turn.
     */
    private val http = OkHttpClient()
    /**
     * Assigned in onCreate; any use before onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var stream: MultiStream
    internal lateinit var accountSync: AccountStreamSync
    internal lateinit var handoff: StudioHandoffReceiver
    internal lateinit var accessories: LiveAccessoryController
    internal lateinit var rayBan: RayBanCameraController
    private lateinit var root: FrameLayout
    private lateinit var preview: SurfaceView
    lateinit var status: TextView
    internal lateinit var meter: TextView
    internal lateinit var filterList: ListView
    internal lateinit var settings: ScrollView
    internal lateinit var liveButton: Button
    internal lateinit var switchButton: Button
    internal lateinit var cameraButton: Button
    internal lateinit var rayBanButton: Button
    internal lateinit var filtersButton: Button
    lateinit var overlayButton: Button
    internal lateinit var mokoButton: Button
    internal lateinit var platforms: List<PlatformFields>
    internal lateinit var tokenField: EditText
    internal lateinit var serverField: EditText
    internal lateinit var bitrateField: EditText
    internal lateinit var overlayField: EditText
    internal lateinit var mokoBox: CheckBox
    internal lateinit var saveButton: Button
    /**
     * The filter items currently listed; showCatalog compares against it to skip identical
     * updates.
     */
    private var catalog = emptyList<LiveFilterItem>()
    /**
     * Maps each list row to its index in catalog, with -1 for a group header row.
     */
    private var filterRows = emptyList<Int>()
    /**
     * Key of the active screen filter, or null; pick compares it so tapping the active filter
     * turns it off.
     */
    internal var screenKey: String? = null
    private var screenRender: BaseFilterRender? = null
    /**
     * Successful connections since the last startStream; only used for the status text.
     */
    private var connections = 0
    /**
     * Each overlay page paired with the GL filter that draws it, so both are removed together.
     */
    private var overlays = emptyList<Pair<OverlayWebView, ViewFilterRender>>()
    /**
     * Set by the page bridge; together with mokoPlayer it decides what the meter shows.
     */
    private var overlayAudio = false
    private var recognizer: SpeechRecognizer? = null
    var overlayEnabled = false
        private set
    var mokoListeningEnabled = false
        private set
    /**
     * Incremented at the start of each listen and when overlays turn off. A reply whose captured
     * session differs is stale and is dropped. Volatile so a read on another thread sees the
     * latest increment.
     */
    @Volatile var mokoSession = 0
        private set
    /**
     * Non-null while a Moko reply player exists; listen and overlay(false) release it and clear
     * it, and the meter counts it as program audio.
     */
    var mokoPlayer: MediaPlayer? = null
    internal var overlayWebView: OverlayWebView? = null
        private set

    /** The page bridge `FWTVNative`: the first overlay reports whether its media plays. */
    inner class ProgramAudio {
        /**
         * Page scripts call bridge methods on a WebView thread, so the state change and the meter
         * refresh are posted to the UI thread.
         */
        @JavascriptInterface fun audioState(playing: Boolean) = runOnUiThread { overlayAudio = playing; syncOfflineProgramMeter() }
    }

    /**
     * The order matters: stream first, because the controllers capture it. The views and form()
     * come before the controllers, because the account sync callback and load() use platforms.
     * load() runs after accountSync exists, because applySettings may activate it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stream = MultiStream(this, this)
        preview = SurfaceView(this)
        status = text("Klaar · druk LIVE om uit te zenden", 15f, Color.WHITE).apply { background = rounded(Color.argb(170, 0, 0, 0), 12f) }
        meter = text("", 12f, Color.GRAY)
        filterList = ListView(this).apply { background = rounded(Color.argb(150, 0, 0, 0), 12f) }
        // The clicked position is translated through filterRows to the catalog index.
        filterList.setOnItemClickListener { _, _, position, _ -> pick(catalog[filterRows[position]]) }
        liveButton = button("●  LIVE") { live() }
        // handoff, rayBan and accessories are still unassigned here; the lambdas work because
        // clicks only arrive after onCreate has assigned them.
        switchButton = button("⇄  SWITCH") { handoff.requestStudio() }
        cameraButton = button("↻  CAMERA") { switchCamera() }
        rayBanButton = button("◉  RAY-BAN") { rayBan.connect() }
        filtersButton = button("✨  FILTERS AAN") { accessories.toggle(); filtersLabel() }
        overlayButton = button("▢  OVERLAY UIT") { overlay(!overlayEnabled) }
        mokoButton = button("🐵  MOKO") {}
        // Press starts recognition and release or cancel stops it, so the recognizer delivers
        // results. Returning true consumes every event, so the empty click lambda never runs.
        mokoButton.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> listen()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> recognizer?.stopListening()
            }
            true
        }
        // Starts hidden and shares one frame with the filter list, covering it while the OPTIES
        // button shows it.
        settings = ScrollView(this).apply { visibility = View.GONE; background = rounded(Color.rgb(22, 24, 30), 12f); addView(form()) }
        root = FrameLayout(this).apply {
            setBackgroundColor(Color.rgb(14, 16, 20))
            addView(preview)
            addView(LinearLayout(this@MainActivity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(8), dp(8), dp(8), dp(8))
                addView(status)
                addView(meter)
                // The frame gets height 0 with weight 1, so it fills the space left between the
                // status lines and the two button rows.
                addView(FrameLayout(this@MainActivity).apply { addView(filterList, FrameLayout.LayoutParams(dp(210), MATCH_PARENT)); addView(settings) },
                    LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f).apply { topMargin = dp(4) })
                addView(row(liveButton, switchButton, cameraButton, rayBanButton))
                addView(row(filtersButton, overlayButton, mokoButton, button("⚙  OPTIES") {
                    settings.visibility = if (settings.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }))
            })
        }
        setContentView(root)
        // Read on every call, so a token saved later reaches the controllers without rebuilding
        // them.
        val token = { prefs.getString("studio_token", "").orEmpty() }
        // The callback writes the linked key into the first platform row's field and re-reads its
        // enabled flag. A blank key is reported as not linked.
        accountSync = AccountStreamSync(prefs, token, { stream.isStreaming }, { prefs.getString("stream_key", "").orEmpty() }) { key, name ->
            platforms[0].key.setText(key)
            platforms[0].enabled.isChecked = prefs.getBoolean("multistream_twitch_enabled", false)
            show(if (key.isBlank()) "Twitch is niet gekoppeld aan dit account" else "Twitch gekoppeld · $name")
        }
        // The streaming state is passed twice, once for each of two separate parameters. Start,
        // stop, status and button updates are handed over so the receiver can drive the stream.
        handoff = StudioHandoffReceiver(token, accountSync::isReady, accountSync::refresh, { stream.isStreaming }, { stream.isStreaming },
            ::startStream, ::stopStream, ::show, ::buttons)
        // accessories gets screenFilter and showCatalog, so it can apply screen filters and
        // replace the listed catalog itself.
        accessories = LiveAccessoryController(this, root, preview, stream, token, { stream.isStreaming }, ::screenFilter, ::show, ::showCatalog)
        // The bitrate is given in bits per second: the default 4000 kbps becomes 4,000,000. The
        // permission lambda names rayBan inside its own constructor call, which works because it
        // only runs later. The last lambda falls back to the phone camera and shows the message.
        rayBan = RayBanCameraController(this, stream, { prefs.getInt("bitrate_kbps", 4000) * 1000 },
            { Wearables.requestPermission(this, Permission.CAMERA, rayBan::onCameraPermissionResult) }, ::show) { message -> phoneCamera(); show(message) }
        // The built-in catalog is listed before any controller replaces it.
        showCatalog(LiveFilterCatalog.defaults)
        load()
        syncOfflineProgramMeter()
        // Asks for camera and microphone only while the camera is not granted. The dialog pauses
        // the activity, so onResume starts the preview once it closes.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 1)
        }
    }

    override fun onResume() {
        super.onResume()
        rayBan.resumeRegistrationIfNeeded()
        // The isOnPreview check keeps repeated resumes from starting the preview twice.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && !stream.isOnPreview) stream.startPreview(preview)
    }

    override fun onDestroy() {
        // Overlays are removed while the stream still exists, because their filters sit on its GL
        // interface. The stream is released last, after every controller that uses it.
        overlay(false)
        recognizer?.destroy()
        handoff.close()
        accountSync.close()
        accessories.close()
        rayBan.release()
        stream.release()
        super.onDestroy()
    }

    /**
     * Adds 0.5 before truncating to round: 3 dp at density 2.625 is 7.875 + 0.5, which gives 8 px.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The radius is given in dp and scaled by density, like dp().
     */
    fun rounded(color: Int, radius: Float): Drawable = GradientDrawable().apply { setColor(color); cornerRadius = radius * resources.displayMetrics.density }

    private fun show(message: String) { status.text = message }

    private fun text(value: String, size: Float, color: Int) = TextView(this).apply {
        text = value; textSize = size; setTextColor(color); setPadding(dp(12), dp(8), dp(12), dp(8))
    }

    private fun button(label: String, click: () -> Unit) = Button(this).apply {
        text = label; textSize = 11f; isAllCaps = false; maxLines = 1; setTextColor(Color.WHITE); background = rounded(grey, 18f)
        setPadding(dp(4), 0, dp(4), 0)
        setOnClickListener { click() }
    }

    /**
     * Every button gets width 0 and weight 1, so the row is split equally, each 44 dp tall with 3
     * dp side margins.
     */
    private fun row(vararg buttons: View) = LinearLayout(this).apply {
        isBaselineAligned = false
        buttons.forEach { addView(it, LinearLayout.LayoutParams(0, dp(44), 1f).apply { setMargins(dp(3), dp(6), dp(3), 0) }) }
    }

    private fun field(hint: String, type: Int = InputType.TYPE_CLASS_TEXT) = EditText(this).apply {
        this.hint = hint; inputType = type; typeface = Typeface.DEFAULT; textSize = 14f; setTextColor(Color.WHITE); setHintTextColor(Color.GRAY)
    }

    /** The settings panel: one row per platform, then token, server address, bitrate, overlay URLs and Moko. */
    private fun form() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(12), dp(8), dp(12), dp(12))
        val label = { value: String -> addView(text(value, 12f, teal).apply { setPadding(0, dp(10), 0, 0) }) }
        label("PLATFORMS")
        // Built in enum order, so platforms[0] is the TWITCH row. Only editable platforms get a
        // server field, and the key field is masked as a password.
        platforms = StreamPlatform.values().map { platform ->
            PlatformFields(platform, CheckBox(this@MainActivity).apply { text = platform.label; setTextColor(Color.WHITE) },
                if (platform.editable) field("RTMP-server, bv. ${platform.server.ifEmpty { "rtmp://host/app" }}") else null,
                field("Streamsleutel", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD))
                .also { addView(it.enabled); it.server?.let(::addView); addView(it.key) }
        }
        label("STUDIO-TOKEN (X-IRL-TOKEN)"); tokenField = field("Token uit FWTV Studio").also(::addView)
        // The field takes the value that becomes serverAddress; blank keeps the addresses written
        // in the code.
        label("SERVERADRES"); serverField = field("Leeg = https://irl-studio.example").also(::addView)
        label("BITRATE (KBPS)"); bitrateField = field("4000", InputType.TYPE_CLASS_NUMBER).also(::addView)
        label("OVERLAY-URL'S (ÉÉN PER REGEL)")
        overlayField = field("https://…", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE).also(::addView)
        mokoBox = CheckBox(this@MainActivity).apply { text = "Moko luistert (knop ingedrukt houden)"; setTextColor(Color.WHITE) }.also(::addView)
        saveButton = button("OPSLAAN") { save(); show("Instellingen opgeslagen") }.also { addView(it, LinearLayout.LayoutParams(MATCH_PARENT, dp(44))) }
    }

    /**
     * Fills the form from the stored values, falling back to each platform's default server, then
     * applies them.
     */
    private fun load() {
        platforms.forEach { row ->
            row.enabled.isChecked = prefs.getBoolean("multistream_${row.platform.id}_enabled", false)
            row.server?.setText(prefs.getString("multistream_${row.platform.id}_server", row.platform.server))
            row.key.setText(prefs.getString("multistream_${row.platform.id}_key", ""))
        }
        tokenField.setText(prefs.getString("studio_token", ""))
        serverField.setText(prefs.getString("server_address", ""))
        bitrateField.setText(prefs.getInt("bitrate_kbps", 4000).toString())
        overlayField.setText(prefs.getString("overlay_urls", ""))
        mokoBox.isChecked = prefs.getBoolean("moko_enabled", false)
        applySettings()
    }

    /**
     * Values are trimmed before storing. A bitrate that is not a number is stored as 4000. The
     * first row's key is also written to "stream_key", which account sync reads.
     */
    private fun save() {
        prefs.edit().apply {
            platforms.forEach { row ->
                putBoolean("multistream_${row.platform.id}_enabled", row.enabled.isChecked)
                row.server?.let { putString("multistream_${row.platform.id}_server", it.text.toString().trim()) }
                putString("multistream_${row.platform.id}_key", row.key.text.toString().trim())
            }
            putString("stream_key", platforms[0].key.text.toString().trim())
            putString("studio_token", tokenField.text.toString().trim())
            putString("server_address", serverField.text.toString().trim())
            putInt("bitrate_kbps", bitrateField.text.toString().toIntOrNull() ?: 4000)
            putString("overlay_urls", overlayField.text.toString().trim())
            putBoolean("moko_enabled", mokoBox.isChecked)
        }.apply()
        applySettings()
    }

    /**
     * Runs after both load and save. Account sync is activated whenever a token is set; nothing
     * here deactivates it.
     */
    private fun applySettings() {
        serverAddress = prefs.getString("server_address", "").orEmpty()
        mokoListeningEnabled = prefs.getBoolean("moko_enabled", false)
        mokoButton.visibility = if (mokoListeningEnabled) View.VISIBLE else View.GONE
        if (prefs.getString("studio_token", "").orEmpty().isNotBlank()) accountSync.activate()
    }

    /** `rtmp://server/key` of every enabled platform that has a key. */
    private fun targets() = StreamPlatform.values().mapNotNull { platform ->
        val server = if (platform.editable) prefs.getString("multistream_${platform.id}_server", platform.server).orEmpty() else platform.server
        val key = prefs.getString("multistream_${platform.id}_key", "").orEmpty()
        if (prefs.getBoolean("multistream_${platform.id}_enabled", false) && server.isNotBlank() && key.isNotBlank()) "${server.trim().trimEnd('/')}/$key" else null
    }

    /**
     * The button toggles. When live, it stops and tells the handoff receiver. Otherwise it starts
     * only if the handoff authorization grants it, and only when at least one target exists.
     */
    private fun live() {
        if (stream.isStreaming) { stopStream(); handoff.stopped(); return }
        if (targets().isEmpty()) return show("Geen platform met streamsleutel · zie Instellingen")
        show("Uitzending aanvragen bij FWTV Studio…")
        handoff.authorizeStart { granted -> if (granted) startStream() }
    }

    /**
     * Targets are read again, because the handoff receiver can call this directly, without live().
     */
    private fun startStream() {
        val urls = targets()
        if (urls.isEmpty()) return show("Geen platform met streamsleutel · zie Instellingen")
        // Reset before the stream starts, so each success callback counts from zero.
        connections = 0
        stream.startStream(urls)
        liveButton.text = "■  STOP"
        liveButton.background = rounded(red, 18f)
        show("Verbinden met ${urls.size} platform${if (urls.size == 1) "" else "s"}…")
    }

    private fun stopStream() {
        stream.stopStream()
        liveButton.text = "●  LIVE"
        liveButton.background = rounded(grey, 18f)
        show("Uitzending gestopt")
        // Lets account sync apply changes it held back while the stream was live.
        accountSync.applyPending()
    }

    override fun onConnectionStarted(url: String) = Unit

    override fun onConnectionSuccess() {
        // Each platform that connects adds one, so the status shows how many are live.
        connections++
        show("● LIVE op $connections platform${if (connections == 1) "" else "s"}")
        handoff.connected()
    }

    override fun onConnectionFailed(reason: String) {
        // A failure on any platform stops the whole multistream.
        stopStream()
        handoff.stopped()
        show("Verbinding mislukt · $reason")
    }

    override fun onDisconnect() = Unit

    /**
     * Driven by the handoff receiver. LIVE is dimmed and disabled while busy. The switch label
     * prefers taking over, then online, then offline.
     */
    private fun buttons(canRequest: Boolean, busy: Boolean, restoreAvailable: Boolean, online: Boolean) {
        liveButton.isEnabled = !busy
        liveButton.alpha = if (busy) 0.45f else 1f
        switchButton.isEnabled = canRequest
        switchButton.alpha = if (canRequest) 1f else 0.45f
        switchButton.text = when { restoreAvailable -> "⇄  OVERNEMEN"; online -> "⇄  SWITCH"; else -> "⇄  OFFLINE" }
    }

    private fun switchCamera() {
        // A source that is not the phone camera means the glasses feed: the glasses are stopped
        // and a phone camera takes its place. Otherwise the phone camera flips between its lenses.
        val camera = stream.videoSource as? Camera2Source
        if (camera != null) camera.switchCamera() else { rayBan.stop(); stream.changeVideoSource(Camera2Source(this)) }
        accessories.onCameraSwitched()
    }

    /** Back from the glasses to the phone camera. */
    private fun phoneCamera() {
        stream.changeVideoSource(Camera2Source(this))
        accessories.onCameraSwitched()
    }

    private fun filtersLabel() {
        filtersButton.text = if (accessories.isEnabled()) "✨  FILTERS AAN" else "✨  FILTERS UIT"
    }

    /**
     * Face filters are listed first, then screen filters, each group under a header row. Example:
     * items [screenA, face1, screenB] give rows [face header, face1, screen header, screenA,
     * screenB] and filterRows [-1, 1, -1, 0, 2].
     */
    private fun showCatalog(items: List<LiveFilterItem>) {
        if (items == catalog) return
        catalog = items
        val rows = ArrayList<String>()
        val index = ArrayList<Int>()
        listOf("face" to "GEZICHTSFILTERS · TEST", "screen" to "SCHERMFILTERS").forEach { (type, title) ->
            val group = items.withIndex().filter { it.value.type == type }
            if (group.isNotEmpty()) { rows += title; index += -1 }
            group.forEach { rows += it.value.name; index += it.index }
        }
        filterRows = index
        filterList.adapter = FilterAdapter(this, rows, index)
    }

    private fun pick(item: LiveFilterItem) {
        // Face items are handed to the accessories for a test. Screen items toggle: picking the
        // active key removes it.
        if (item.type == "face") accessories.test(item.key) else screenFilter(if (screenKey == item.key) null else item.key)
        filtersLabel()
    }

    /** One screen filter at a time on the stream; another key replaces it, null removes it. */
    private fun screenFilter(key: String?) {
        // The previous filter is removed before the new one is created, so at most one screen
        // filter is ever on the GL interface.
        screenRender?.let(stream.getGlInterface()::removeFilter)
        screenRender = when (key) {
            null -> null
            "screen_live_color" -> SaturationFilterRender()
            "screen_retro_tv" -> AnalogTVFilterRender()
            else -> FwtvSignatureFilterRender(FwtvSignatureFilterRender.Mode.valueOf(key.removePrefix("screen_").uppercase()))
        }
        screenKey = key
        screenRender?.let(stream.getGlInterface()::addFilter)
    }

    /** On: every overlay URL from the settings in its own page, drawn into the stream. Off: muted where supported and removed. */
    private fun overlay(on: Boolean) {
        overlayEnabled = on
        if (on) {
            // One URL per line; lines that are blank after trimming are ignored.
            val urls = prefs.getString("overlay_urls", "").orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }
            // With no URL the flag goes back to false, so the button state stays off.
            if (urls.isEmpty()) { overlayEnabled = false; return show("Geen overlay-URL · zie Instellingen") }
            overlays = urls.mapIndexed { index, url ->
                val view = OverlayWebView(this)
                view.settings.javaScriptEnabled = true
                // Lets overlay media start without a tap, since the page is never touched.
                view.settings.mediaPlaybackRequiresUserGesture = false
                view.setBackgroundColor(Color.TRANSPARENT)
                view.addJavascriptInterface(ProgramAudio(), "FWTVNative")
                view.webViewClient = OverlayWebViewClient(index, this, view, urls)
                // Each page is added at index 0 with a 1×1 layout, beneath the preview, so it
                // stays off the visible screen; its filter draws it into the stream.
                root.addView(view, 0, FrameLayout.LayoutParams(1, 1))
                view.loadUrl(url)
                // The filter is placed at 0,0 with scale 100 on both axes, so it draws the page
                // over the whole frame.
                view to ViewFilterRender().apply { setView(view); setScale(100f, 100f); setPosition(0f, 0f); stream.getGlInterface().addFilter(this) }
            }
            // The first page is exposed to other code, and the button shows a loading label.
            overlayWebView = overlays.first().first
            overlayButton.text = "▣  OVERLAY LADEN…"
            return
        }
        // Turning off also ends any Moko turn: the session increment makes pending replies stale,
        // and the player is released.
        mokoSession++
        mokoPlayer?.release()
        mokoPlayer = null
        overlayAudio = false
        overlays.forEach { (view, render) ->
            if (WebViewFeature.isFeatureSupported(WebViewFeature.MUTE_AUDIO)) WebViewCompat.setAudioMuted(view, true)
            stream.getGlInterface().removeFilter(render)
            root.removeView(view)
            view.destroy()
        }
        overlays = emptyList()
        overlayWebView = null
        overlayButton.text = "▢  OVERLAY UIT"
        overlayButton.background = rounded(grey, 18f)
        syncOfflineProgramMeter()
    }

    /** Shows whether program audio plays (overlay media or Moko speaking); read after the current call has stored its player. */
    fun syncOfflineProgramMeter() {
        meter.post {
            // A reply player counts as playing audio even before it starts.
            val playing = overlayAudio || mokoPlayer != null
            meter.text = if (playing) "🔊  Programma-audio speelt" else "🔈  Geen programma-audio"
            meter.setTextColor(if (playing) teal else Color.GRAY)
        }
    }

    private fun listen() {
        // Moko only works with the overlay on.
        if (!overlayEnabled) return show("Zet eerst de overlay aan voor Moko")
        // A new question invalidates the previous turn and stops its reply.
        mokoSession++
        mokoPlayer?.release()
        mokoPlayer = null
        // Created once and reused; this activity receives its callbacks.
        val listener = recognizer ?: SpeechRecognizer.createSpeechRecognizer(this).also { it.setRecognitionListener(this); recognizer = it }
        listener.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM).putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nl-NL"))
        show("🐵 Moko luistert…")
        syncOfflineProgramMeter()
    }

    override fun onResults(results: Bundle) {
        // Only the first recognition candidate is used.
        val question = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
        if (question.isBlank()) doneSpeaking("Geen vraag gehoord · probeer opnieuw") else ask(question)
    }

    /**
     * Any recognizer error code ends the turn with the same message.
     */
    override fun onError(error: Int) = doneSpeaking("Moko hoorde geen vraag · probeer opnieuw")
    override fun onReadyForSpeech(params: Bundle?) = Unit
    override fun onBeginningOfSpeech() = Unit
    override fun onRmsChanged(rmsdB: Float) = Unit
    override fun onBufferReceived(buffer: ByteArray?) = Unit
    override fun onEndOfSpeech() = Unit
    override fun onPartialResults(partialResults: Bundle?) = Unit
    override fun onEvent(eventType: Int, params: Bundle?) = Unit

    /** Sends the question to the server; the answer text goes back for speech, which VoiceCallback plays. */
    private fun ask(question: String) {
        // Captured before the request, so the answer can be matched to the turn it belongs to.
        val session = mokoSession
        show("🐵 Moko denkt na…")
        http.newCall(mokoRequest("https://irl-studio.example/api/moko-answer.php", "question", question)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = doneSpeaking("Moko is niet bereikbaar")
            override fun onResponse(call: Call, response: Response) {
                // use() closes the response. A body that is not valid JSON becomes null and takes
                // the no-answer path.
                val json = response.use { runCatching { JSONObject(it.body?.string().orEmpty()) }.getOrNull() }
                // An answer only counts when "ok" is true and "answer" is not blank.
                val answer = json?.takeIf { it.optBoolean("ok") }?.optString("answer").orEmpty()
                if (answer.isBlank()) return doneSpeaking("Moko had geen antwoord")
                runOnUiThread {
                    // Checked on the UI thread, where listen and overlay(false) increment the
                    // counter, so a newer turn drops this answer before any voice is requested.
                    if (session != mokoSession) return@runOnUiThread
                    show("🐵 $answer")
                    // The voice request goes out only after the answer is shown, and VoiceCallback
                    // gets the same session to check.
                    http.newCall(mokoRequest("https://irl-studio.example/api/moko-voice.php", "text", answer)).enqueue(VoiceCallback(this@MainActivity, session, answer))
                }
            }
        })
    }

    /**
     * The URL goes through serverUrl, so a configured server address replaces the scheme, host and
     * port. Each request posts one form field along with the token header.
     */
    private fun mokoRequest(url: String, name: String, value: String) = Request.Builder().url(serverUrl(url))
        .header("X-IRL-Token", prefs.getString("studio_token", "").orEmpty()).post(FormBody.Builder().add(name, value).build()).build()

    /** Ends a Moko turn with [message]; callable from any thread. */
    fun doneSpeaking(message: String) = runOnUiThread { show(message); syncOfflineProgramMeter() }
}

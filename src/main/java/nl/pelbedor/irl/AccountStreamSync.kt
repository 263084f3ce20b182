/*
 * Keeps a per-user Twitch stream key in SharedPreferences in step with the server, and passes each
 * change to apply. activate() binds the instance to the user id decoded from the token, restores
 * that user's cached account and calls refresh(). refresh() runs one request at a time and polls
 * again every 15 seconds. Results go through install(), which holds back a changed key while
 * running() is true until applyPending() is called. Network results are handled on the main
 * looper.
 */
package nl.pelbedor.irl

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Base64
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Reads the signed-in account's managed Twitch credential and writes it into the
 * `stream_key` and multistream preferences.
 */
class AccountStreamSync(
    private val prefs: SharedPreferences,
    private val token: () -> String,
    private val running: () -> Boolean,
    private val configuredKey: () -> String,
    private val apply: (String, String) -> Unit,
) : Closeable {
    private val http = OkHttpClient.Builder().callTimeout(8, TimeUnit.SECONDS).build()
    private val handler = Handler(Looper.getMainLooper())
    private var call: Call? = null
    private var closed = false
    /**
     * True while a request is in flight; later refresh() calls only queue their callbacks.
     */
    private var busy = false
    private var owner = 0L
    private var account: JSONObject? = null
    private var pending: JSONObject? = null
    private val waiters = ArrayList<(Boolean) -> Unit>()
    private val poll = Runnable { refresh() }
    /**
     * Reads uid from the JSON in the token's first dot-separated segment, decoded as URL-safe
     * Base64; any error gives 0.
     */
    private fun signedUser(): Long = runCatching {
        val body = token().substringBefore(".")
        val bytes = Base64.decode(body, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        JSONObject(String(bytes, Charsets.UTF_8)).optLong("uid")
    }.getOrDefault(0L)
    fun activate() {
        val selected = signedUser()
        if (selected < 1) return
        if (owner != selected) {
            // Switching users drops the old user's request, its waiters without calling them, and
            // its deferred credential.
            call?.cancel(); busy = false; waiters.clear(); owner = selected; pending = null
            account = runCatching { JSONObject(prefs.getString("account_twitch_$selected", "").orEmpty()) }.getOrNull()
            if (prefs.getLong("stream_credentials_user_id", 0L) != selected) {
                val old = prefs.getLong("stream_credentials_user_id", 0L)
                val preference = prefs.edit()
                // The previous user's multistream toggle is saved under their id before the keys
                // are cleared, and read back when they are selected again.
                if (old > 0L) preference.putBoolean("account_twitch_enabled_$old", prefs.getBoolean("multistream_twitch_enabled", true))
                preference
                    .putLong("stream_credentials_user_id", selected).putString("stream_key", "")
                    .putString("multistream_twitch_key", "")
                    .putBoolean("multistream_twitch_enabled", account?.optBoolean("connected") == true && prefs.getBoolean("account_twitch_enabled_$selected", true))
                    .apply()
            }
            account?.let(::install)
        }
        // Any queued poll is dropped so refresh() runs now and schedule() later sets a fresh
        // timer.
        handler.removeCallbacks(poll)
        refresh()
    }

    /**
     * True only when the bound user is still signed in, nothing is deferred and the cached
     * connected key equals configuredKey().
     */
    fun isReady(): Boolean = owner > 0L && owner == signedUser() && pending == null && account?.optBoolean("connected") == true &&
        account?.optString("key") == configuredKey()
    fun applyPending() {
        if (!running()) pending.also { pending = null }?.let(::install)
    }

    private fun install(next: JSONObject): Boolean {
        val key = if (next.optBoolean("connected")) next.optString("key") else ""
        // A key change during a live broadcast is deferred until applyPending().
        if (running() && configuredKey() != key) { pending = next; return false }
        pending = null
        val previous = prefs.getString("stream_key", "").orEmpty()
        // Marks that this user already had a key installed; this decides whether the multistream
        // toggle may be forced on.
        val wasReady = prefs.getBoolean("account_twitch_setup_$owner", false)
        // The braces are Kotlin's apply scope on the editor; the trailing apply() writes the
        // edits.
        prefs.edit()
            .putString("account_twitch_$owner", next.toString())
            .putString("stream_key", key)
            .putString("multistream_twitch_key", key)
            .putLong("stream_credentials_user_id", owner)
            .apply {
                // The toggle is forced on only for a first key or after a disconnected account, so
                // a later user choice is kept; a blank key always turns it off.
                if (!wasReady || account?.optBoolean("connected") != true) {
                    if (key.isNotBlank()) putBoolean("multistream_twitch_enabled", true).putBoolean("account_twitch_setup_$owner", true)
                }
                if (key.isBlank()) putBoolean("multistream_twitch_enabled", false)
            }
            .apply()
        account = next
        // Fires on a key change or on first setup, with the name falling back to login.
        if (previous != key || !wasReady) apply(key, next.optString("name").ifBlank { next.optString("login") })
        return key.isNotBlank()
    }

    /**
     * done gets false at once when closed or when the token's user is not the owner; during a
     * request it waits for that result.
     */
    fun refresh(done: ((Boolean) -> Unit)? = null) {
        done?.let(waiters::add)
        if (closed) return finish(false)
        if (busy) return
        val auth = token()
        val selected = signedUser()
        if (auth.isBlank() || selected < 1 || selected != owner) return finish(false)
        busy = true
        val body = FormBody.Builder().add("action", "get").build()
        val request = Request.Builder()
            .url(serverUrl("https://irl-studio.example/api/studio-stream-account.php"))
            .header("X-IRL-Token", auth).post(body).build()
        call = http.newCall(request)
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post {
                    // The result is dropped if the client closed, the user switched, or the token
                    // changed since the request was sent. A renewed token of the same user asks again.
                    if (!closed && owner == selected && token() == auth) { busy = false; finish(false); schedule() }
                    else if (!closed && owner == selected) { busy = false; refresh() }
                }
            }
            override fun onResponse(call: Call, response: Response) {
                val json = response.use { runCatching { JSONObject(it.body?.string().orEmpty()) }.getOrNull() }
                handler.post {
                    if (!closed && owner == selected && token() == auth) {
                        busy = false
                        // A reply counts only when ok is true and user_id equals the user the
                        // request was for.
                        val twitch = if (!closed && token() == auth && signedUser() == selected && json != null && json.optBoolean("ok") &&
                            json.optLong("user_id") == selected) json.optJSONObject("twitch") else null
                        val key = twitch?.optString("key").orEmpty()
                        val installed = twitch?.let {
                            when {
                                // A connected key must be 10 to 512 letters, digits, underscores
                                // or hyphens; a 9-character key is ignored and the installed state
                                // stays as it was.
                                it.optBoolean("connected") && key.matches(Regex("[A-Za-z0-9_-]{10,512}")) -> install(it)
                                !it.optBoolean("connected") -> install(it)
                                else -> false
                            }
                        } ?: false
                        finish(installed)
                        schedule()
                    } else if (!closed && owner == selected) { busy = false; refresh() }
                }
            }
        })
    }
    /**
     * Copies before clearing, so a callback that calls refresh(done) joins the next round.
     */
    private fun finish(ok: Boolean) = waiters.toList().also { waiters.clear() }.forEach { it(ok) }
    private fun schedule() { handler.removeCallbacks(poll); if (!closed) handler.postDelayed(poll, 15_000L) }
    /**
     * Results posted after this see closed and do nothing.
     */
    override fun close() { closed = true; handler.removeCallbacks(poll); call?.cancel(); http.dispatcher.cancelAll(); waiters.clear() }
}

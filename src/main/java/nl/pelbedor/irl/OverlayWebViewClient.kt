/*
 * Runs when an overlay page finishes loading. The first overlay, at index 0, gets a script that
 * tracks playing media elements and reports through FWTVNative.audioState whether any are still
 * playing. On the UI thread, an overlay that is switched off is muted. Otherwise the overlay
 * button is marked as on.
 */
package nl.pelbedor.irl

import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

internal class OverlayWebViewClient(
    private val index: Int,
    private val activity: MainActivity,
    private val overlayView: OverlayWebView,
    private val urls: List<String>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, loadedUrl: String?) {
        if (index == 0) {
            // The window flag stops a second injection into the same page from adding the
            // listeners again. Errors from the native call are ignored.
            view?.evaluateJavascript("""
(function(){
  if(window.__fwtvAudioBridge)return;
  window.__fwtvAudioBridge=true;
  const active=new Set();
  const report=()=>{try{FWTVNative.audioState(active.size>0)}catch(e){}};
  document.addEventListener('playing',e=>{active.add(e.target);report()},true);
  const stopped=e=>{active.delete(e.target);report()};
  document.addEventListener('pause',stopped,true);
  document.addEventListener('ended',stopped,true);
})();
""".trimIndent(), null)
        }
        activity.runOnUiThread {
            if (!activity.overlayEnabled) {
                // On WebView builds without MUTE_AUDIO the page is left unmuted.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.MUTE_AUDIO)) {
                    WebViewCompat.setAudioMuted(overlayView, true)
                }
            } else {
                activity.overlayButton.text = "▣  OVERLAY AAN"
                activity.overlayButton.background = activity.rounded(Color.rgb(118, 55, 170), 18f)
                if (index == 0 && activity.mokoListeningEnabled) {
                    // For example, two URLs give "2 overlays" and one URL gives "1 overlay".
                    activity.status.text = "🐵 Moko klaar · ${urls.size} overlay${if (urls.size == 1) "" else "s"} actief"
                }
            }
        }
    }
}

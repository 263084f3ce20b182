package nl.pelbedor.irl

import android.webkit.WebView

// Always lays out at a fixed 1280x720 regardless of the parent's measure specs.
internal class OverlayWebView(activity: MainActivity) : WebView(activity) {
    /**
     * Dimensions are raw pixels, not dp, so the page gets 1280x720 pixels on every screen density.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(1280, 720)
    }
}

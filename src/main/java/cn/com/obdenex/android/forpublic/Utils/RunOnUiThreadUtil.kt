package cn.com.obdenex.android.forpublic.Utils

import android.os.Handler
import android.os.Looper

/**
 * Runs code on the main thread; Java calls RunOnUiThreadUtil.Companion.runOnUiThread(() -> ...).
 */
class RunOnUiThreadUtil {
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Posts the runnable to the main looper, so it runs later even when called on the main thread.
         */
        fun runOnUiThread(runnable: Runnable) {
            handler.post(runnable)
        }
    }
}

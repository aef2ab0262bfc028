/*
 * Shows a full-screen popup that loads the privacy policy page into a WebView and reports the
 * user's choice through a callback. Construction inflates the layout, wires both buttons and
 * starts the page load, so show() only places the popup over parent. Agree and disagree call
 * isAgree with true or false but do not close the popup, so the caller must call dismiss().
 * addDismiss must run before any click, or the !! on callBack throws.
 */
package cn.com.obdenex.android.forpublic.Dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView

import cn.com.obdenex.android.forpublic.R

class PrivacyPolicyDialog(private var parent: View, private var context: Context) : View.OnClickListener {
    private var popup: PopupWindow? = null
    private lateinit var child: View
    private lateinit var webView: WebView
    private lateinit var disagree: AppCompatTextView
    private lateinit var agree: AppCompatTextView
    private var callBack: PrivacyPolicyDialogCallBack? = null

    init {
        initView()
    }

    private fun initView() {
        child = LayoutInflater.from(context).inflate(R.layout.dialog_web, null)
        webView = child.findViewById(R.id.web)
        disagree = child.findViewById(R.id.disagree)
        agree = child.findViewById(R.id.agree)
        // Width and height of -1 mean MATCH_PARENT, so the popup covers the whole window.
        popup = PopupWindow(child, -1, -1)
        popup?.isFocusable = false
        popup?.isOutsideTouchable = false
        webView.loadUrl("https://img.lawapp.example/aboutPage/user_privacy.html")
        disagree.setOnClickListener(this)
        agree.setOnClickListener(this)
    }

    fun show() {
        if (popup == null) {
            popup = PopupWindow(context)
        }
        popup!!.showAtLocation(parent, 0, 0, 0)
    }

    fun dismiss() {
        popup?.dismiss()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.agree -> {
                callBack!!.isAgree(true)
            }
            R.id.disagree -> {
                callBack!!.isAgree(false)
            }
        }
    }

    fun addDismiss(callBack: PrivacyPolicyDialogCallBack) {
        this.callBack = callBack
    }

    interface PrivacyPolicyDialogCallBack {
        fun isAgree(agree: Boolean)
    }
}

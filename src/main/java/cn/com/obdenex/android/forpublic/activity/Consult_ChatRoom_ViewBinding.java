/*
 * Binds the chat room activity's layout views to its fields and routes clicks on fourteen views to
 * its single onClick method, then undoes all of it in unbind. The constructor looks up each view
 * by resource id and casts it to the field's type. It also stores each clickable view in a private
 * field so unbind can later remove that view's listener. unbind may run only once; a second call
 * throws.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class Consult_ChatRoom_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null marks the bindings as already
     * released.
     */
    private Consult_ChatRoom target;

    /**
     * Each of these fields keeps one clickable view found in the constructor, only so unbind can
     * clear its listener; one of them holds the order_explain view, which has no activity field.
     */
    private View view7f090447;

    private View view7f0900c9;

    private View view7f0900e6;

    private View view7f0900da;

    private View view7f0900e8;

    private View view7f0900af;

    private View view7f0900df;

    private View view7f0900c8;

    private View view7f0900cc;

    private View view7f0900d9;

    private View view7f0900e0;

    private View view7f0900b4;

    private View view7f0900cb;

    private View view7f09030b;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window. The activity's content must already be set, since a missing view makes the lookup
     * throw.
     */
    @UiThread
    public Consult_ChatRoom_ViewBinding(Consult_ChatRoom target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in layout order. Each required view that is absent, or of the wrong type for its
     * field, throws, and the quoted field and method names appear in the message.
     */
    @UiThread
    public Consult_ChatRoom_ViewBinding(final Consult_ChatRoom target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the found view long enough to cast it, store it
        // for unbind and attach the listener.
        View view;
        // Fields without a click handler use findRequiredViewAsType, which finds and casts in one
        // step.
        target.consultChat = Utils.findRequiredViewAsType(source, R.id.consult_chat, "field 'consultChat'", LinearLayout.class);
        target.toolbarBackIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_backIcon, "field 'toolbarBackIcon'", ImageView.class);
        // Found as a plain View first because the same object receives both the field cast and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        // castView checks the type after the lookup; the description names both field and method,
        // so a failure says which binding broke.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", LinearLayout.class);
        view7f090447 = view;
        // The debouncing listener drops further clicks on any debounced view until the main thread
        // runs its re-enable post, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards to the same target.onClick, which
                // has to tell the views apart by v's id.
                target.onClick(v);
            }
        });
        target.toolbarCenter = Utils.findRequiredViewAsType(source, R.id.toolbar_center, "field 'toolbarCenter'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_more, "field 'chatMore' and method 'onClick'");
        target.chatMore = Utils.castView(view, R.id.chat_more, "field 'chatMore'", ImageView.class);
        view7f0900c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text input is bound without a listener, so typing is not routed through onClick.
        target.chatContentmessage = Utils.findRequiredViewAsType(source, R.id.chat_contentmessage, "field 'chatContentmessage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.chat_voice, "field 'chatVoice' and method 'onClick'");
        target.chatVoice = Utils.castView(view, R.id.chat_voice, "field 'chatVoice'", ImageView.class);
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_sendmind, "field 'chatSendmind' and method 'onClick'");
        target.chatSendmind = Utils.castView(view, R.id.chat_sendmind, "field 'chatSendmind'", TextView.class);
        view7f0900da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_yitiduowen, "field 'chatYitiduowen' and method 'onClick'");
        target.chatYitiduowen = Utils.castView(view, R.id.chat_yitiduowen, "field 'chatYitiduowen'", TextView.class);
        view7f0900e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_collect, "field 'chatCollect' and method 'onClick'");
        target.chatCollect = Utils.castView(view, R.id.chat_collect, "field 'chatCollect'", TextView.class);
        view7f0900af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_tousu, "field 'chatTousu' and method 'onClick'");
        target.chatTousu = Utils.castView(view, R.id.chat_tousu, "field 'chatTousu'", TextView.class);
        view7f0900df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These container and list views are bound only as fields and get no click handling here.
        target.llChatMore = Utils.findRequiredViewAsType(source, R.id.ll_chat_more, "field 'llChatMore'", LinearLayout.class);
        target.chatEdit = Utils.findRequiredViewAsType(source, R.id.chat_edit, "field 'chatEdit'", LinearLayout.class);
        target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'chatRecyclerView'", RecyclerView.class);
        target.chatSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_swipeRefreshLayout, "field 'chatSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_mind, "field 'chatMind' and method 'onClick'");
        target.chatMind = Utils.castView(view, R.id.chat_mind, "field 'chatMind'", TextView.class);
        view7f0900c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, so a view of any type with this id is accepted.
        target.chatLine = Utils.findRequiredView(source, R.id.chat_line, "field 'chatLine'");
        target.chatEvaluateAgain = Utils.findRequiredViewAsType(source, R.id.chat_EvaluateAgain, "field 'chatEvaluateAgain'", LinearLayout.class);
        target.complainState = Utils.findRequiredViewAsType(source, R.id.complain_state, "field 'complainState'", TextView.class);
        target.complainResult = Utils.findRequiredViewAsType(source, R.id.complain_result, "field 'complainResult'", TextView.class);
        target.chatComplain = Utils.findRequiredViewAsType(source, R.id.chat_complain, "field 'chatComplain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_other, "field 'chatOther' and method 'onClick'");
        target.chatOther = Utils.castView(view, R.id.chat_other, "field 'chatOther'", TextView.class);
        view7f0900cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The send button is the only Button-typed field; its tap is routed like the others.
        view = Utils.findRequiredView(source, R.id.chat_send, "field 'chatSend' and method 'onClick'");
        target.chatSend = Utils.castView(view, R.id.chat_send, "field 'chatSend'", Button.class);
        view7f0900d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chatVoicemessage = Utils.findRequiredViewAsType(source, R.id.chat_voicemessage, "field 'chatVoicemessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chat_tupian, "field 'chatTupian' and method 'onClick'");
        target.chatTupian = Utils.castView(view, R.id.chat_tupian, "field 'chatTupian'", TextView.class);
        view7f0900e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_dianhua, "field 'chatDianhua' and method 'onClick'");
        target.chatDianhua = Utils.castView(view, R.id.chat_dianhua, "field 'chatDianhua'", TextView.class);
        view7f0900b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'orderDescription'", TextView.class);
        target.orderEnd = Utils.findRequiredViewAsType(source, R.id.order_end, "field 'orderEnd'", TextView.class);
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", RelativeLayout.class);
        // The network-state bar is clickable too, and its tap reaches onClick like the buttons do.
        view = Utils.findRequiredView(source, R.id.chat_network_state, "field 'chat_network_state' and method 'onClick'");
        target.chat_network_state = Utils.castView(view, R.id.chat_network_state, "field 'chat_network_state'", LinearLayout.class);
        view7f0900cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is bound here: the activity has no field for this view, so unbind clears
        // just the stored reference.
        view = Utils.findRequiredView(source, R.id.order_explain, "method 'onClick'");
        view7f09030b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases everything the constructor set up in two passes: activity fields first, then
     * listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        Consult_ChatRoom target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above still trips if a later step throws.
        this.target = null;

        // Nulling all 32 activity fields stops the activity from reaching views of a torn-down
        // layout.
        target.consultChat = null;
        target.toolbarBackIcon = null;
        target.toolbarBack = null;
        target.toolbarCenter = null;
        target.toolbar = null;
        target.chatMore = null;
        target.chatContentmessage = null;
        target.chatVoice = null;
        target.chatSendmind = null;
        target.chatYitiduowen = null;
        target.chatCollect = null;
        target.chatTousu = null;
        target.llChatMore = null;
        target.chatEdit = null;
        target.chatRecyclerView = null;
        target.chatSwipeRefreshLayout = null;
        target.chatMind = null;
        target.chatLine = null;
        target.chatEvaluateAgain = null;
        target.complainState = null;
        target.complainResult = null;
        target.chatComplain = null;
        target.chatOther = null;
        target.chatSend = null;
        target.chatVoicemessage = null;
        target.chatTupian = null;
        target.chatDianhua = null;
        target.orderTime = null;
        target.orderDescription = null;
        target.orderEnd = null;
        target.chatTime = null;
        target.chat_network_state = null;

        // Each anonymous listener captures the activity, so removing it stops a view that outlives
        // this binding from holding the activity; the stored reference is then dropped too.
        view7f090447.setOnClickListener(null);
        view7f090447 = null;
        view7f0900c9.setOnClickListener(null);
        view7f0900c9 = null;
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
        view7f0900da.setOnClickListener(null);
        view7f0900da = null;
        view7f0900e8.setOnClickListener(null);
        view7f0900e8 = null;
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;
        view7f0900df.setOnClickListener(null);
        view7f0900df = null;
        view7f0900c8.setOnClickListener(null);
        view7f0900c8 = null;
        view7f0900cc.setOnClickListener(null);
        view7f0900cc = null;
        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;
        view7f0900b4.setOnClickListener(null);
        view7f0900b4 = null;
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
        // The last of the fourteen: order_explain gets the same treatment even though no activity
        // field referred to it.
        view7f09030b.setOnClickListener(null);
        view7f09030b = null;
    }
}

/*
 * Connects LightTrade_ChatRoom's view fields to its chat screen layout through ButterKnife's
 * lookup helpers and routes clicks on fourteen of those views to the activity's single onClick
 * method. The constructor resolves every id under the source view and stores each widget in the
 * activity. For each clickable widget it also keeps its own reference and installs a debounced
 * listener. unbind must be called at most once: it nulls the activity's fields, then detaches the
 * listeners through the saved references so no view keeps pointing back at the activity.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdenex.android.forpublic.R;

public class LightTrade_ChatRoom_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; it is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private LightTrade_ChatRoom target;

    /**
     * One saved reference per clickable view, fourteen in all; unbind clears the activity's own
     * fields before it reaches the listeners, so it relies on these to find the same views.
     */
    private View toolbarBackClickView;
    private View chatMoreClickView;
    private View chatVoiceClickView;
    private View chatSendmindClickView;
    private View chatYitiduowenClickView;
    private View chatCollectClickView;
    private View chatTousuClickView;
    private View chatMindClickView;
    private View chatOtherClickView;
    private View chatSendClickView;
    private View chatTupianClickView;
    private View chatDianhuaClickView;
    private View orderExplainClickView;
    private View chatNetworkStateClickView;

    @UiThread
    public LightTrade_ChatRoom_ViewBinding(LightTrade_ChatRoom target) {
        // Uses the activity window's decor view as the search root, so this constructor works only
        // after setContentView; any id absent from that tree makes the required lookups throw
        // IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightTrade_ChatRoom_ViewBinding(final LightTrade_ChatRoom target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call both checks that the view exists and casts it, and the
        // quoted field text goes into its error message, so a renamed id or changed widget type
        // fails at bind time with the field named.
        target.consultChat = Utils.findRequiredViewAsType(source, R.id.consult_chat, "field 'consultChat'", LinearLayout.class);
        target.toolbarBackIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_backIcon, "field 'toolbarBackIcon'", ImageView.class);
        // Clickable views are fetched untyped, remembered for unbind, and only then cast into the
        // typed field; the description mentions onClick, so a failure also names the handler.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", LinearLayout.class);
        toolbarBackClickView = view;
        // Debounced: a click arriving before the re-enable posted by an earlier click has run is
        // ignored across all debounced views, so a quick double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class calls the same onClick with the clicked view, so
                // that method must branch on the view, for instance by id, to know which control
                // was pressed.
                target.onClick(v);
            }
        });
        target.toolbarCenter = Utils.findRequiredViewAsType(source, R.id.toolbar_center, "field 'toolbarCenter'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_more, "field 'chatMore' and method 'onClick'");
        target.chatMore = Utils.castView(view, R.id.chat_more, "field 'chatMore'", ImageView.class);
        chatMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is installed on the message input; this binding only stores it in the
        // activity.
        target.chatContentmessage = Utils.findRequiredViewAsType(source, R.id.chat_contentmessage, "field 'chatContentmessage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.chat_voice, "field 'chatVoice' and method 'onClick'");
        target.chatVoice = Utils.castView(view, R.id.chat_voice, "field 'chatVoice'", ImageView.class);
        chatVoiceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_sendmind, "field 'chatSendmind' and method 'onClick'");
        target.chatSendmind = Utils.castView(view, R.id.chat_sendmind, "field 'chatSendmind'", TextView.class);
        chatSendmindClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_yitiduowen, "field 'chatYitiduowen' and method 'onClick'");
        target.chatYitiduowen = Utils.castView(view, R.id.chat_yitiduowen, "field 'chatYitiduowen'", TextView.class);
        chatYitiduowenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_collect, "field 'chatCollect' and method 'onClick'");
        target.chatCollect = Utils.castView(view, R.id.chat_collect, "field 'chatCollect'", TextView.class);
        chatCollectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_tousu, "field 'chatTousu' and method 'onClick'");
        target.chatTousu = Utils.castView(view, R.id.chat_tousu, "field 'chatTousu'", TextView.class);
        chatTousuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These containers are stored as fields only, with no listener attached here.
        target.llChatMore = Utils.findRequiredViewAsType(source, R.id.ll_chat_more, "field 'llChatMore'", LinearLayout.class);
        target.chatEdit = Utils.findRequiredViewAsType(source, R.id.chat_edit, "field 'chatEdit'", LinearLayout.class);
        // The list and its swipe-refresh container are handed to the activity to configure; no
        // behaviour is attached here.
        target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'chatRecyclerView'", RecyclerView.class);
        target.chatSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_swipeRefreshLayout, "field 'chatSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_mind, "field 'chatMind' and method 'onClick'");
        target.chatMind = Utils.castView(view, R.id.chat_mind, "field 'chatMind'", TextView.class);
        chatMindClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // chatLine is taken as a plain View with no type check, so any widget with this id
        // satisfies it.
        target.chatLine = Utils.findRequiredView(source, R.id.chat_line, "field 'chatLine'");
        target.chatEvaluateAgain = Utils.findRequiredViewAsType(source, R.id.chat_EvaluateAgain, "field 'chatEvaluateAgain'", LinearLayout.class);
        target.complainState = Utils.findRequiredViewAsType(source, R.id.complain_state, "field 'complainState'", TextView.class);
        target.complainResult = Utils.findRequiredViewAsType(source, R.id.complain_result, "field 'complainResult'", TextView.class);
        target.chatComplain = Utils.findRequiredViewAsType(source, R.id.chat_complain, "field 'chatComplain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chat_other, "field 'chatOther' and method 'onClick'");
        target.chatOther = Utils.castView(view, R.id.chat_other, "field 'chatOther'", TextView.class);
        chatOtherClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // chatSend is typed as a Button, but its click still goes through the shared debounced
        // onClick like the text-based controls.
        view = Utils.findRequiredView(source, R.id.chat_send, "field 'chatSend' and method 'onClick'");
        target.chatSend = Utils.castView(view, R.id.chat_send, "field 'chatSend'", Button.class);
        chatSendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chatVoicemessage = Utils.findRequiredViewAsType(source, R.id.chat_voicemessage, "field 'chatVoicemessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chat_tupian, "field 'chatTupian' and method 'onClick'");
        target.chatTupian = Utils.castView(view, R.id.chat_tupian, "field 'chatTupian'", TextView.class);
        chatTupianClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_dianhua, "field 'chatDianhua' and method 'onClick'");
        target.chatDianhua = Utils.castView(view, R.id.chat_dianhua, "field 'chatDianhua'", TextView.class);
        chatDianhuaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The order texts and the chat time bar are stored without listeners.
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'orderDescription'", TextView.class);
        target.orderEnd = Utils.findRequiredViewAsType(source, R.id.order_end, "field 'orderEnd'", TextView.class);
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", RelativeLayout.class);
        // toolbarRight and rightIcon are bound as fields only; unlike the clickable controls, they
        // get no listener from this class.
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", Button.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.order_explain, "field 'orderExplain' and method 'onClick'");
        target.orderExplain = Utils.castView(view, R.id.order_explain, "field 'orderExplain'", ImageView.class);
        orderExplainClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chatMoreLay2 = Utils.findRequiredViewAsType(source, R.id.chat_more_lay2, "field 'chatMoreLay2'", LinearLayout.class);
        // The field name chat_network_state appears as it stands in the description, so error
        // messages for this id quote that name.
        view = Utils.findRequiredView(source, R.id.chat_network_state, "field 'chat_network_state' and method 'onClick'");
        target.chat_network_state = Utils.castView(view, R.id.chat_network_state, "field 'chat_network_state'", LinearLayout.class);
        chatNetworkStateClickView = view;
        // Last of the fourteen listeners. If any earlier lookup throws, construction stops there,
        // and the views after it stay unbound and without listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LightTrade_ChatRoom target = this.target;
        // A second unbind finds target already cleared and throws, so callers must pair each
        // binding with exactly one unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears all 36 fields set by the constructor, in the same order, so the activity holds no
        // widget references once unbound; code that touches them afterwards gets null.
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
        target.toolbarRight = null;
        target.rightIcon = null;
        target.orderExplain = null;
        target.chatMoreLay2 = null;
        target.chat_network_state = null;

        // Detaches each listener before dropping the saved view; the anonymous listeners capture
        // the activity, so leaving them on the views would keep it reachable from the view tree.
        toolbarBackClickView.setOnClickListener(null);
        toolbarBackClickView = null;
        chatMoreClickView.setOnClickListener(null);
        chatMoreClickView = null;
        chatVoiceClickView.setOnClickListener(null);
        chatVoiceClickView = null;
        chatSendmindClickView.setOnClickListener(null);
        chatSendmindClickView = null;
        chatYitiduowenClickView.setOnClickListener(null);
        chatYitiduowenClickView = null;
        chatCollectClickView.setOnClickListener(null);
        chatCollectClickView = null;
        chatTousuClickView.setOnClickListener(null);
        chatTousuClickView = null;
        chatMindClickView.setOnClickListener(null);
        chatMindClickView = null;
        chatOtherClickView.setOnClickListener(null);
        chatOtherClickView = null;
        chatSendClickView.setOnClickListener(null);
        chatSendClickView = null;
        chatTupianClickView.setOnClickListener(null);
        chatTupianClickView = null;
        chatDianhuaClickView.setOnClickListener(null);
        chatDianhuaClickView = null;
        orderExplainClickView.setOnClickListener(null);
        orderExplainClickView = null;
        // The list ends with the network state view, matching the last listener installed in the
        // constructor; a new clickable binding needs a saved field, a listener and a matching pair
        // of lines here.
        chatNetworkStateClickView.setOnClickListener(null);
        chatNetworkStateClickView = null;
    }
}

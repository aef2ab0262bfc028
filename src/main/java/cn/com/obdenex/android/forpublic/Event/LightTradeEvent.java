package cn.com.obdenex.android.forpublic.Event;

/**
 * Order event for light trades, received by the two chat rooms: state 0 with the shown order's
 * tradeId makes Consult_ChatRoom switch to LightTrade_ChatRoom and LightTrade_ChatRoom reload.
 * Nothing in the tree posts it yet.
 */
public class LightTradeEvent {
    private int state;
    private String tradeId;

    public LightTradeEvent(int state, String tradeId) {
        this.state = state;
        this.tradeId = tradeId;
    }

    public int getState() {
        return state;
    }

    public String getTradeId() {
        return tradeId;
    }
}

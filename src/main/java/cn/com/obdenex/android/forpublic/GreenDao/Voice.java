package cn.com.obdenex.android.forpublic.GreenDao;

/**
 * A voice message of a chat in the local voice cache (VoiceDBManager). state 1 means downloaded
 * but not played yet, 2 played; path is the local file. id is the row id, null before insert.
 */
public class Voice {
    private Long id;
    private String tradeId;
    private int msgId;
    private int state;
    private String path;

    public Voice(String tradeId, int msgId, int state, String path) {
        this(null, tradeId, msgId, state, path);
    }

    public Voice(Long id, String tradeId, int msgId, int state, String path) {
        this.id = id;
        this.tradeId = tradeId;
        this.msgId = msgId;
        this.state = state;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getState() {
        return state;
    }

    public String getPath() {
        return path;
    }
}

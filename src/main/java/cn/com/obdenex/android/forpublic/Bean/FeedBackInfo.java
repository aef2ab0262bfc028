package cn.com.obdenex.android.forpublic.Bean;

import java.util.ArrayList;

/**
 * One submitted feedback with its reply. Parsed with Gson; replyTime 0 means not replied yet.
 */
public class FeedBackInfo {
    private String content;
    private long createTime;
    private ArrayList<String> pic;
    private String replyContent;
    private long replyTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public long getReplyTime() {
        return replyTime;
    }
}

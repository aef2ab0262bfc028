package cn.com.obdenex.android.forpublic.Http;

/**
 * 接口返回: {code, msg, data, lastPage}. code 1 is success, -1006 not logged in; lastPage is 0
 * while more pages follow.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private int lastPage;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getLastPage() {
        return lastPage;
    }
}

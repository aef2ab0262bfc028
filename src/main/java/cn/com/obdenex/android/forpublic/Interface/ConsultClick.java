/*
 * Listener with two methods, each given a lawyer id and a consult type.
 */
package cn.com.obdenex.android.forpublic.Interface;

public interface ConsultClick {
    void tuwen(int lawyerId, int consultType);

    void tel(int lawyerId, int consultType);
}

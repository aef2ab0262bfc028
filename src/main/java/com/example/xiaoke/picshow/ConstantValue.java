/*
 * Holds the fixed image addresses that the main screen copies, in declaration order, into its
 * picture grid. Each is a public static final string read directly by other classes.
 */
package com.example.xiaoke.picshow;

public class ConstantValue {
    public static final String PIC_URL1 = "http://static.fdc.com.cn/avatar/sns/1486263782969.png@233w_160h_20q";
    public static final String PIC_URL2 = "http://cdn.duitang.com/uploads/item/201312/05/20131205171755_CU5Uc.jpeg";
    public static final String PIC_URL3 = "http://v1.qzone.cc/skin/201511/28/10/38/565913ac38a5c105.jpg%21600x600.jpg";
    public static final String PIC_URL4 = "http://static.fdc.com.cn/avatar/sns/1486172566083.png@233w_160h_20q";
    /**
     * Same address as PIC_URL4, and PIC_URL7 repeats PIC_URL3, so those images fill two grid cells
     * each.
     */
    public static final String PIC_URL5 = "http://static.fdc.com.cn/avatar/sns/1486172566083.png@233w_160h_20q";
    public static final String PIC_URL6 = "http://img4.duitang.com/uploads/item/201312/05/20131205171759_jvyaZ.jpeg";
    public static final String PIC_URL7 = "http://v1.qzone.cc/skin/201511/28/10/38/565913ac38a5c105.jpg%21600x600.jpg";
}

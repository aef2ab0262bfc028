/*
 * Holds two custom permission names, C2D_MESSAGE and MIPUSH_RECEIVE, as constants prefixed by the
 * application package.
 */
package cn.com.obdenex.android.forpublic;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "cn.com.obdenex.android.forpublic.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "cn.com.obdenex.android.forpublic.permission.MIPUSH_RECEIVE";
  }
}

/*
 * A BaseWeex subclass whose only addition is an empty reLoad override.
 */
package cn.com.obdenex.android.forpublic.activity;

public class PayLightTrade extends BaseWeex {
    @Override
    public void reLoad() {

    }
}

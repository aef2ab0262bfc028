/*
 * Carries either a LawyerAllInfo with state left at 0, or a state code with null info; no
 * constructor sets both.
 */
package cn.com.obdenex.android.forpublic.Event;

import cn.com.obdenex.android.forpublic.Bean.LawyerAllInfo;

public class LawyerEvent {


    private int state;
    private LawyerAllInfo lawyerAllInfo;

    public int getState() {
        return state;
    }

    public LawyerAllInfo getLawyerAllInfo() {
        return lawyerAllInfo;
    }

    public LawyerEvent(LawyerAllInfo lawyerAllInfo){
        this.lawyerAllInfo = lawyerAllInfo;
    }
    public LawyerEvent(int state){
        this.state = state;
    }
}

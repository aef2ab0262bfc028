package cn.com.obdenex.android.forpublic.Bean;

/**
 * One line of the scrolling text on the quality consultation page.
 */
public class QualityConsultInfoBeam {
    private String info;

    public QualityConsultInfoBeam(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}

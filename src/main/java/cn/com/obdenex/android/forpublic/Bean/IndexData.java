package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

/**
 * Home page data, parsed with Gson: prices (top), the latest comments and minds, and two flags.
 */
public class IndexData {
    private List<Comment> comments;
    private int isBuyNewProduct;
    private int isShow;
    private List<Mind> mind;
    private TopBean top;

    public List<Comment> getComments() {
        return comments;
    }

    public int getIsBuyNewProduct() {
        return isBuyNewProduct;
    }

    public int getIsShow() {
        return isShow;
    }

    public List<Mind> getMind() {
        return mind;
    }

    public TopBean getTop() {
        return top;
    }

    /**
     * Prices and their display texts for text (dis) and phone (telDis) consultations.
     */
    public static class TopBean {
        private String dis;
        private float fastPrice;
        private float price;
        private String telDis;
        private float telPrice;

        public String getDis() {
            return dis;
        }

        public float getFastPrice() {
            return fastPrice;
        }

        public float getPrice() {
            return price;
        }

        public String getTelDis() {
            return telDis;
        }

        public float getTelPrice() {
            return telPrice;
        }
    }
}

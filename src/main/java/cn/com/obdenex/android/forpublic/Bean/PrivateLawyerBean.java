package cn.com.obdenex.android.forpublic.Bean;

import java.util.List;

/**
 * Private lawyer service with its price options. Parsed with Gson.
 */
public class PrivateLawyerBean {
    private List<ServicePriceBean> servicePrice;

    public List<ServicePriceBean> getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(List<ServicePriceBean> servicePrice) {
        this.servicePrice = servicePrice;
    }

    /**
     * One price option. choose is not sent by the server; the app marks the selected option.
     */
    public static class ServicePriceBean {
        private int duration;
        private double price;
        private boolean choose;

        public int getDuration() {
            return duration;
        }

        public double getPrice() {
            return price;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}

/*
 * Pairs a service category String with a long time and implements Parcelable, writing the String
 * and then the long, and reading them back in that same order in the Parcel constructor that
 * CREATOR calls.
 */
package cn.com.obdenex.android.forpublic.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRecordBean implements Parcelable {
    /**
     * The fields start with capitals, so the setters assign them without this, as the lower-case
     * parameters do not shadow them.
     */
    private String ServiceCategory;
    private long ServiceTime;

    public ServiceRecordBean() {
    }

    public ServiceRecordBean(String serviceCategory, long serviceTime) {
        this.ServiceCategory = serviceCategory;
        this.ServiceTime = serviceTime;
    }

    public String getServiceCategory() {
        return ServiceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        ServiceCategory = serviceCategory;
    }

    public long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(long serviceTime) {
        ServiceTime = serviceTime;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ServiceCategory);
        dest.writeLong(this.ServiceTime);
    }

    protected ServiceRecordBean(Parcel in) {
        this.ServiceCategory = in.readString();
        this.ServiceTime = in.readLong();
    }

    public static final Creator<ServiceRecordBean> CREATOR = new Creator<ServiceRecordBean>() {
        @Override
        public ServiceRecordBean createFromParcel(Parcel source) {
            return new ServiceRecordBean(source);
        }

        @Override
        public ServiceRecordBean[] newArray(int size) {
            return new ServiceRecordBean[size];
        }
    };
}

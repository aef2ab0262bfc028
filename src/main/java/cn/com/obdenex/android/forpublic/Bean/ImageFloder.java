package cn.com.obdenex.android.forpublic.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local pictures for the picture picker.
 */
public class ImageFloder {
    private String dir;
    private String firstImagePath;
    public List<ImageItem> images = new ArrayList<>();

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * The last part of the folder path, e.g. "/sdcard/DCIM/Camera" gives "Camera".
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf("/") + 1);
    }
}

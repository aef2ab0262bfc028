package com.example.xiaoke.picshow.bean;

import java.util.List;

/**
 * One album (folder) of the device's gallery: its name, its image count, its images and the path
 * of its cover image.
 */
public class AlbumBean {

    public String name;
    public int count;
    public List<ImageBean> sets;
    public String thumbPath;

    public AlbumBean(String name, int count, List<ImageBean> sets, String thumbPath) {
        this.name = name;
        this.count = count;
        this.sets = sets;
        this.thumbPath = thumbPath;
    }
}

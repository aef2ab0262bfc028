package com.example.xiaoke.picshow.bean;

/**
 * One image of the device's gallery. The no-argument form is the empty placeholder that
 * AlbumHelper puts at the head of each album.
 */
public class ImageBean {

    public String albumName;
    public long size;
    public String name;
    public String path;
    public boolean selected;

    public ImageBean() {
    }

    public ImageBean(String albumName, long size, String name, String path, boolean selected) {
        this.albumName = albumName;
        this.size = size;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}

/*
 * Builds albums from the JPEG and PNG images in the external MediaStore, one album per
 * parent-folder name. getFolders runs the query, lets capacity group the cursor rows, closes the
 * cursor, then wraps each group in an AlbumBean with a blank ImageBean at its head. The single
 * shared instance keeps the resolver of the context it was first built with.
 */
package com.example.xiaoke.picshow.view.photoView.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.xiaoke.picshow.bean.AlbumBean;
import com.example.xiaoke.picshow.bean.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumHelper
{
    Context context;
    ContentResolver contentResolver;
    private static AlbumHelper instance;

    private AlbumHelper(Context context)
    {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Later calls return the first instance, and the context they pass is ignored.
     */
    public static AlbumHelper newInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AlbumHelper(context);
        }
        return instance;
    }

    public List<AlbumBean> getFolders()
    {
        AlbumBean albumBean = null;
        // A sort on DATE_MODIFIED with no direction is ascending, so each album lists its least
        // recently modified image first.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        HashMap<String, List<ImageBean>> hashMap;
        try
        {
            hashMap = capacity(cursor);
        } finally
        {
            cursor.close();
        }
        List<AlbumBean> albumBeanList = new ArrayList<>();
        for (Map.Entry<String, List<ImageBean>> entry : hashMap.entrySet())
        {
            String key = entry.getKey();
            List<ImageBean> value = entry.getValue();
            // The cover is the first image read, taken before the blank entry is inserted. Lists
            // are never empty, since capacity creates a list only while adding to it.
            ImageBean folderBean = value.get(0);
            // The count is the number of images plus one, so a folder of 3 images yields 4.
            albumBean = new AlbumBean(key, value.size() + 1, value, folderBean.path);
            // Placeholder entry at the head of each album
            albumBean.sets.add(0, new ImageBean());
            albumBeanList.add(albumBean);
        }
        return albumBeanList;
    }

    // Groups the images by the name of their parent folder
    private HashMap<String, List<ImageBean>> capacity(Cursor cursor)
    {
        ImageBean imageBean = null;
        HashMap<String, List<ImageBean>> hashMap = new HashMap<String, List<ImageBean>>();
        while (cursor.moveToNext())
        {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

            File file = new File(path);
            // Only the folder name is kept, so /a/Camera/x.jpg and /b/Camera/y.jpg land in the
            // same album.
            String albumName = file.getParentFile().getName();

            List<ImageBean> folderBeans = hashMap.containsKey(albumName) ? hashMap.get(albumName)
                    : new ArrayList<ImageBean>();
            imageBean = new ImageBean(albumName, size, name, path, false);
            folderBeans.add(imageBean);
            // Needed the first time a name appears. For later images it stores the same list
            // again.
            hashMap.put(albumName, folderBeans);
        }
        return hashMap;
    }
}

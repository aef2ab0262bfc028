/*
 * Decodes an image file at a reduced sample size chosen so the decoded pixels stay near a fixed
 * memory budget, then either returns the Bitmap or writes it as a PNG into the configured cache
 * directory and returns its path. Both execute variants share the same two-pass decode: a
 * bounds-only pass reads the dimensions, calculateMemory turns them into megabytes, and a loop
 * picks the sample size before the real decode. Out-of-memory errors during decoding are swallowed
 * and reported as a null result.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.obdenex.android.forpublic.Global.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetBitmapUsingOptions {

    /**
     * Budget in megabytes for width × height × 4 bytes.
     */
    private static final float MAX_MEMORY = 0.039f;//40KB 不管多大的图都经过压缩吧
    private static final String filename = Config.CACHE;

    public static String execute(String url, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 8 stays as the sample size when the image is under budget or when no factor from 2 to 9
        // brings it under.
        options.inSampleSize = 8;
        BitmapFactory.decodeFile(url, options);
        float outHeight = options.outHeight;
        float outWidth = options.outWidth;
        float totalMemory = calculateMemory(outWidth, outHeight);
        // Picks the smallest i from 2 to 9 whose i² reduction fits; e.g. 300×200 is about 0.229
        // MB, 2 gives 0.057 (too big), 3 gives 0.025, so 3 is used. A 1000×1000 image (3.81 MB)
        // would need 10, so it keeps 8.
        if (totalMemory >= MAX_MEMORY) {
            for (int i = 2; i < 10; i++) {
                float v = totalMemory / (i * i);
                if (v <= MAX_MEMORY) {
                    options.inSampleSize = i;
                    break;
                }
            }
        }
        // Must be reset so the second decode returns pixels instead of only filling the
        // dimensions.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(url, options);
        } catch (OutOfMemoryError e) {
        }
        if (bitmap == null) {
            return null;
        }
        return saveBitmap(bitmap,name);
    }
    public static Bitmap execute(String url){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 8;
        BitmapFactory.decodeFile(url, options);
        float outHeight = options.outHeight;
        float outWidth = options.outWidth;
        float totalMemory = calculateMemory(outWidth, outHeight);
        if (totalMemory >= MAX_MEMORY) {
            for (int i = 2; i < 10; i++) {
                float v = totalMemory / (i * i);
                if (v <= MAX_MEMORY) {
                    options.inSampleSize = i;
                    break;
                }
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(url, options);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Ensures the cache directory exists, writes the bitmap as PNG (the quality argument does not
     * affect PNG), and returns the directory string joined directly to the name, or null if the
     * stream cannot be opened or written.
     */
    private static String saveBitmap(Bitmap bm, String picName) {
        File f = new File(filename);
        if (!f.exists()) {
            f.mkdirs();
        }
        File myCaptureFile = new File(filename,picName);
        if(!myCaptureFile.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream bos = null;
        try{
            bos = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            // Nulling bos after a normal close stops the finally block from closing it a second
            // time.
            bos = null;
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename + picName;
    }
    public static float calculateMemory(float x, float y) {
        // Four bytes per pixel, converted from bytes to megabytes; e.g. 300 × 200 × 4 = 240,000
        // bytes, about 0.229 MB.
        float totalMemory = x * y * 4 / 1024f / 1024f;
        return totalMemory;
    }
}

/*
 * Mutable record for one image entry: its path, folder, the folder's image count, and a selection
 * flag that starts true.
 */
package com.xx.moviemaker.clip;

import android.text.TextUtils;

public class ImageData {

    public String imagePath;
    /**
     * 所属素材目录名
     */
    public String folderName;
    /**
     * 素材目录下图片数量
     */
    public int imageCount = 0;
    /**
     * 当前图片是否被选中
     */
    public boolean selected = true;

    @Override
    public String toString() {
        // imagePath为空时打印默认的对象信息；如果不为空，打印属性值
        if (TextUtils.isEmpty(imagePath)) {
            return super.toString();
        } else {
            // The selected flag is left out, so entries that differ only in selection print the
            // same.
            return "ImageData { imagePath=" + imagePath + ",folderName=" + folderName + ",imageCount=" + imageCount + " }";
        }
    }

}

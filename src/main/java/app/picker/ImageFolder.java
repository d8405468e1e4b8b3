/*
 * Groups images under a folder name. The constructor sets the name and starts an empty, mutable
 * list, which callers fill through the public field or getImages.
 */
package app.picker;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

public class ImageFolder {
    //文件夹名称
    public String name;
    //含有的图片
    public ArrayList<Image> images;

    public ImageFolder(String name) {
        this.name = name;
        this.images = new ArrayList<Image>();
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}

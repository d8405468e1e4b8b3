/*
 * Wraps one file path in a new one-element Image list, using id 0 and the name that
 * FileUtil.getFileName gives for the path.
 */
package app.picker;

import fileutil.FileUtil;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class SingleImageList {

    public static List<Image> createImageList(String path) {
        List<Image> list = new ArrayList<Image>();
        Image image = new Image(0L, FileUtil.getFileName(path), path);
        list.add(image);
        return list;
    }
}

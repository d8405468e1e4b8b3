/*
 * Drives a RecyclerView that switches between a folder grid and an image grid for an image picker.
 * The constructor sets up a GridLayoutManager for the orientation; setupAdapters must be called
 * before any method that uses the adapters, which checkAdapters enforces for some of them. Folder
 * mode is inferred from the attached adapter, and no adapter counts as folder mode.
 * updateSpanCount swaps the span count and spacing decoration together. The scroll state saved on
 * a folder click is restored when folders are shown again.
 */
package imagepicker.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.R;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;

import decoration.GridSpacingDecoration;

import app.picker.ImageFolder;

import callback.FlagCallback;
import callback.ImagePickCallback;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import adapter.FolderAdapter;
import adapter.ImageAdapter;

import mode.ResultMode;

import util.TextHelper;
import util.TitleHelper;

import loader.PickerImageLoader;

public class ImagePickerView {
    public final RecyclerView recyclerView;
    public final ImagePickerConfig config;

    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;

    public GridLayoutManager layoutManager;
    /**
     * Scroll state saved by handleItemClick, restored by showFolders when non-null.
     */
    public Parcelable layoutState;

    public final Context context;
    public GridSpacingDecoration itemDecoration;

    /**
     * Portrait gives 3 image columns and 2 folder columns; any other orientation gives 5 and 4.
     */
    public int imageSpanCount;
    public int folderSpanCount;

    public ImagePickerView(RecyclerView recyclerView, ImagePickerConfig config, int orientation) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.context = recyclerView.getContext();
        configureLayout(orientation);
    }

    /**
     * Saves the scroll position before handing the folder on, so returning to the folder list can
     * restore it.
     */
    private void handleItemClick(ResultCallback callback, ImageFolder imageFolder) {
        layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        callback.onResult(imageFolder);
    }

    public void configureLayout(int orientation) {
        imageSpanCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        folderSpanCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;

        // Right after construction no adapter is attached, so isFolderMode is true and the folder
        // span is used whenever config.u() is true.
        int spanCount = config.u() && isFolderMode() ? folderSpanCount : imageSpanCount;
        layoutManager = new GridLayoutManager(context, spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        updateSpanCount(spanCount);
    }

    public final void checkAdapters() {
        if (imageAdapter == null) {
            throw new IllegalStateException("Must call setupAdapters first!");
        }
    }

    public Parcelable saveLayoutState() {
        return layoutManager.onSaveInstanceState();
    }

    public List<Image> getImages() {
        checkAdapters();
        return imageAdapter.getSelectedImages();
    }

    /**
     * Folder mode uses the folder title; mode q()==1, or a non-empty o() with nothing selected,
     * uses the image title. Otherwise it shows the selected count, with p() as the limit unless
     * p() is 999. Example: p()=5 with 2 selected formats ef_selected_with_limit with 2 and 5.
     */
    public String getSelectedText() {
        if (isFolderMode()) {
            return TitleHelper.getFolderTitle(context, config);
        } else {
            // single selection mode
            if (config.q() == 1) {
                return TitleHelper.getImageTitle(context, config);
            }
            int selectedCount = imageAdapter.getSelectedImages().size();
            if (!TextHelper.isEmpty(config.o()) && selectedCount == 0) {
                return TitleHelper.getImageTitle(context, config);
            }
            return config.p() == 999 ?
                    String.format(context.getString(R.string.ef_selected), selectedCount) :
                    String.format(context.getString(R.string.ef_selected_with_limit), selectedCount, config.p());
        }
    }

    /**
     * Returns true only when it switched to the folder view.
     */
    public boolean showFolderIfNeeded() {
        if (config.u() && !isFolderMode()) {
            showFolders(null);
            return true;
        }
        return false;
    }

    /**
     * Before the first showImages or showFolders this reports folder mode, because no adapter is
     * attached yet.
     */
    public final boolean isFolderMode() {
        return recyclerView.getAdapter() == null || recyclerView.getAdapter() instanceof FolderAdapter;
    }

    /**
     * Needs imageAdapter to exist already; this method does not call checkAdapters.
     */
    public boolean canShowFolderButton() {
        return !isFolderMode() && !imageAdapter.getSelectedImages().isEmpty()
                && config.b() != ResultMode.ALL && config.b() != ResultMode.GALLERY_ONLY;
    }

    public void restoreLayoutState(Parcelable state) {
        layoutManager.onRestoreInstanceState(state);
    }

    /**
     * In mode q()==2 a new selection is refused once the count reaches p(). For example, with
     * p()=3 and 3 selected, an unselected image is rejected with a toast while a selected one may
     * still change. In mode q()==1 the previous selection is cleared so the new one replaces it.
     */
    public boolean canSelectImage(boolean isSelected) {
        // multiple selection mode
        if (config.q() == 2) {
            if (imageAdapter.getSelectedImages().size() >= config.p() && !isSelected) {
                Toast.makeText(context, R.string.ef_msg_limit_images, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (config.q() == 1) {
            if (imageAdapter.getSelectedImages().size() > 0) {
                imageAdapter.clearSelection();
            }
        }
        return true;
    }

    /**
     * When saved state exists, the span is set again and the state restored after the adapter is
     * attached, returning the list to where the folder was clicked.
     */
    public void showFolders(List<ImageFolder> folders) {
        folderAdapter.setData(folders);
        updateSpanCount(folderSpanCount);
        recyclerView.setAdapter(folderAdapter);
        if (layoutState != null) {
            layoutManager.setSpanCount(folderSpanCount);
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
        }
    }

    public void showImages(List<Image> images) {
        imageAdapter.setData(images);
        updateSpanCount(imageSpanCount);
        recyclerView.setAdapter(imageAdapter);
    }

    public void setImageClickListener(ImagePickCallback callback) {
        checkAdapters();
        imageAdapter.setImageSelectedListener(callback);
    }

    /**
     * The previous decoration is removed first so spacing is never applied twice; each call adds a
     * new decoration built for the new span count.
     */
    public final void updateSpanCount(int spanCount) {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        itemDecoration = new GridSpacingDecoration(
                spanCount,
                context.getResources().getDimensionPixelSize(R.dimen.ef_item_padding),
                false);

        recyclerView.addItemDecoration(itemDecoration);
        layoutManager.setSpanCount(spanCount);
    }

    /**
     * In mode q()==1, more than one preselected image drops the whole list, not just the extras.
     * Folder clicks go through handleItemClick so the scroll state is saved first.
     */
    public void setupAdapters(ArrayList<Image> selectedImages, FlagCallback displayCameraCallback, ResultCallback callback) {
        if (config.q() == 1 && selectedImages != null && selectedImages.size() > 1) {
            //in single mode, we dont need to keep more than one selected images
            selectedImages = null;
        }

        PickerImageLoader loaderConfig = config.m();
        imageAdapter = new ImageAdapter(context, loaderConfig, selectedImages, displayCameraCallback);
        folderAdapter = new FolderAdapter(
                context,
                loaderConfig, imageFolder -> handleItemClick(callback, imageFolder));
    }
}

package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selrinor.da.nui.privacy.gesturelock.SelectDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The address (province, then city) and job pickers of the personal-info screen.
 */
public class PickerDialogs {

    public interface OnPickListener {
        void onPicked(Dialog dialog, SelectDialog.Item... items);

        void onCancel(Dialog dialog);
    }

    /** The options JSON ({"address":[...],"job":[...]}) bundled as the asset address.json; "" when absent. */
    public static String loadOptionsJson(Context context) {
        try (InputStream in = context.getAssets().open("address.json")) {
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Picks a province, then one of its cities; the listener gets both. */
    public static void showAddressPicker(Context context, Map<SelectDialog.Item, List<SelectDialog.Item>> provinces,
                                         OnPickListener listener) {
        List<SelectDialog.Item> keys = new ArrayList<>(provinces.keySet());
        show(context, keys, (dialog, province) -> {
            dialog.dismiss();
            show(context, provinces.get(province), (cityDialog, city) -> listener.onPicked(cityDialog, province, city), listener);
        }, listener);
    }

    public static void showJobPicker(Context context, List<SelectDialog.Item> jobs, OnPickListener listener) {
        show(context, jobs, (dialog, job) -> listener.onPicked(dialog, job), listener);
    }

    private interface OnItem {
        void onItem(Dialog dialog, SelectDialog.Item item);
    }

    private static void show(Context context, List<SelectDialog.Item> items, OnItem onItem, OnPickListener listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        AlertDialog[] holder = new AlertDialog[1];
        holder[0] = new AlertDialog.Builder(context)
                .setItems(names, (d, which) -> onItem.onItem(holder[0], items.get(which)))
                .setOnCancelListener(d -> listener.onCancel(holder[0]))
                .create();
        holder[0].show();
    }
}

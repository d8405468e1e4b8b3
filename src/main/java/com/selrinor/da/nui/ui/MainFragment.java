package com.selrinor.da.nui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseFragment;
import com.selrinor.da.nui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.tracking.ValueProvider;

/**
 * The clone grid tab of the main screen (tab id 0). MainActivity hands it the launches that
 * arrive by intent: from the wrapper, from a URI with pkg and uid, and the result of an app
 * started for result. They are kept as the pending request until the grid takes them.
 */
public class MainFragment extends BaseFragment implements ValueProvider {
    private static final String TAG = "MainFragment";

    public View rootView;

    public List<String> pendingPackages;
    public int pendingSourceType;
    public int pendingUid;
    public boolean pendingFlag;

    @Override
    @NonNull
    public String getValue() {
        return "主界面-双开应用";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        LogUtil.log(TAG, "onCreateView: ");
        return rootView;
    }

    /**
     * Adds and starts the given packages for the clone user uid. sourceType tells where the
     * request came from (100: a URI launch).
     */
    public void startApps(List<String> packages, int sourceType, int uid, boolean flag) {
        LogUtil.log(TAG, "startApps: " + packages + ", sourceType=" + sourceType + ", uid=" + uid);
        pendingPackages = packages;
        pendingSourceType = sourceType;
        pendingUid = uid;
        pendingFlag = flag;
    }

    /**
     * Opens the clone pkgName of user uid that the wrapper asked for.
     */
    public void openFromWrapper(int uid, String pkgName) {
        LogUtil.log(TAG, "openFromWrapper: " + pkgName + ", uid=" + uid);
        List<String> list = new ArrayList<>();
        list.add(pkgName);
        startApps(list, 0, uid, false);
    }

    /**
     * The clone pkgName of user uid came back from the activity started for result; the engine
     * has been told already, so nothing is left pending for it.
     */
    public void onAppResult(int uid, String pkgName) {
        LogUtil.log(TAG, "onAppResult: " + pkgName + ", uid=" + uid);
        if (pendingPackages != null && pendingPackages.contains(pkgName) && pendingUid == uid) {
            pendingPackages = null;
        }
    }
}

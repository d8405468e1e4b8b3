package com.android.app.mirror;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.mirror.ui.MirrorProducerActivity;
import com.android.app.resource.R;

import constants.PackageConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorProducerTest {

    /** The producer screen opens for clone 1 with its default name and the five icon choices. */
    @Test
    public void producerShowsNameAndIconChoices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MirrorProducerActivity.class)
                .putExtra("pkgName", PackageConstants.MTC).putExtra("uid", 1);
        MirrorProducerActivity screen =
                Robolectric.buildActivity(MirrorProducerActivity.class, intent).setup().get();

        EditText name = screen.findViewById(R.id.et_app_name);
        assertEquals(app.getString(R.string.wx) + 2 + app.getString(R.string.app_independent),
                name.getHint().toString());
        RecyclerView icons = screen.findViewById(R.id.rv_app_icon);
        assertEquals(5, icons.getAdapter().getItemCount());
        TextView install = screen.findViewById(R.id.tv_install);
        assertEquals(app.getString(R.string.start_to_make), install.getText().toString());
    }
}

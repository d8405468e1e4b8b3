package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtenor.kxqp.yhsuper.db.NoteManager;
import com.galtenor.kxqp.yhsuper.ui.activity.MainNoteActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.NoteDetailedActivity;
import com.selrinor.da.nui.R;
import com.selrinor.da.nui.gesturelock.WebCollectDao;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** A note typed from the notes list is saved and listed; with no password anywhere, the list stays. */
    @Test
    public void newNoteIsSavedAndListed() {
        Activity main = Robolectric.buildActivity(MainNoteActivity.class).setup().visible().get();
        main.findViewById(R.id.bt_add_note).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        Activity note = Robolectric.buildActivity(NoteDetailedActivity.class, add).setup().get();
        ((EditText) note.findViewById(R.id.et_note_content)).setText("buy milk");
        note.findViewById(R.id.tv_note_done).performClick();
        assertTrue(note.isFinishing());
        shadowOf(main).receiveResult(add, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.recyclerView_note);
        assertEquals(1, list.getChildCount());
        assertEquals("buy milk", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A search by a word inside a note lists that note only. */
    @Test
    public void searchFindsAWordInsideANote() {
        new NoteManager(RuntimeEnvironment.getApplication()).addNote("buy milk");
        new NoteManager(RuntimeEnvironment.getApplication()).addNote("mi");
        Activity main = Robolectric.buildActivity(MainNoteActivity.class).setup().visible().get();
        ((EditText) main.findViewById(R.id.et_note_input)).setText("milk");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.recyclerView_note);
        assertEquals(1, list.getChildCount());
        assertEquals("buy milk", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    /** A bookmarked page is saved and listed; a title with a quote is stored as given. */
    @Test
    public void bookmarkIsSavedAndListed() {
        WebCollectDao dao = new WebCollectDao(RuntimeEnvironment.getApplication());
        dao.insert("It's news", "http://127.0.0.1/a", "http://127.0.0.1/a.png", "desc");

        List<WebCollectBean> all = dao.queryAll();
        assertEquals(1, all.size());
        assertEquals("It's news", all.get(0).getTitle());
        assertEquals("http://127.0.0.1/a", all.get(0).getLinkUrl());

        dao.delete(all.get(0).get_id());
        assertTrue(dao.queryAll().isEmpty());
    }
}

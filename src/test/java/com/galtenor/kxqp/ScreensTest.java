package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galtenor.kxqp.yhsuper.bean.NoteMessageBean;
import com.galtenor.kxqp.yhsuper.db.NoteManager;
import com.galtenor.kxqp.yhsuper.ui.activity.NoteDetailedActivity;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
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

    /** Saves text as a new note and returns the note screen's result. */
    private Intent saveNote(String text) {
        Activity activity = Robolectric.buildActivity(NoteDetailedActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_note_content)).setText(text);
        activity.findViewById(R.id.tv_note_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Job 23: the note password typed into a note opens the app; other text is only saved. */
    @Test
    public void notePasswordOpensTheAppOtherTextDoesNot() {
        SpUtils2.putString(RuntimeEnvironment.getApplication(), "SPKEY_NOTE_PWD", "2580");

        Intent withPassword = saveNote("2580");
        assertTrue(withPassword.getBooleanExtra("isGoHello", false));

        Intent plain = saveNote("buy milk");
        assertFalse(plain != null && plain.getBooleanExtra("isGoHello", false));

        List<NoteMessageBean> notes = new NoteManager(RuntimeEnvironment.getApplication()).getAllNotes();
        assertEquals(2, notes.size());
        assertEquals("buy milk", notes.get(1).getNoteContent());
    }

    /** Job 24: a bookmarked page is saved and listed; a title with a quote is stored as given. */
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

package com.galtenor.kxqp.yhsuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.yhsuper.ui.activity.MessageActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.ShowActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.WebCollectActivity;
import com.selrinor.da.nui.R;
import com.selrinor.da.nui.abi.HelpFragment;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.ScreensRoutes;
import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends BackendTest {

    /** The collect button of an article page bookmarks it; the bookmarks screen lists it. */
    @Test
    public void bookmarkedArticleIsListed() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("url", "http://127.0.0.1/news/1").putExtra("isShowShare", true);
        Activity article = Robolectric.buildActivity(ArticleActivity.class, page).setup().get();
        article.findViewById(R.id.iv_article_collect).performClick();

        WebCollectActivity collects = Robolectric.buildActivity(WebCollectActivity.class).setup().get();
        GridView grid = collects.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("我的收藏", ((TextView) cell.findViewById(R.id.tv_item_text)).getText().toString());

        cell.performClick();
        Intent opened = shadowOf(collects).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1", opened.getStringExtra("url"));
    }

    /** A page of the app's server gets the page bridge and opens another site's link in the browser; another site's page gets none. */
    @Test
    public void onlyTheAppsOwnPagesGetThePageBridge() {
        Intent own = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("url", CommonData.multiOpenServerHostUrlSsl + "vip/faq");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, own).setup().get();
        assertNotNull(shadowOf(article.webView).getJavascriptInterface("jsClazz"));
        assertTrue(shadowOf(article.webView).getWebViewClient().shouldOverrideUrlLoading(article.webView, "https://www.example.com/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(article).getNextStartedActivity().getAction());

        Intent other = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("url", "https://www.example.com/");
        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, other).setup().get();
        assertNull(shadowOf(page.webView).getJavascriptInterface("jsClazz"));
    }

    /** The message centre lists what the backend holds. */
    @Test
    public void messagesAreListedFromTheBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ScreensRoutes.postMessage("Welcome", "Your clones are ready");

        Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /** The help centre (in the fragment host ShowActivity) lists its questions; a tap unfolds an answer. */
    @Test
    public void helpCentreUnfoldsAnAnswer() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class)
                .putExtra("SHOWACTIVITY_CLASS", HelpFragment.class).putExtra("TOOLBAR_NAME", "帮助");
        Activity host = Robolectric.buildActivity(ShowActivity.class, page).setup().get();
        ListView list = host.findViewById(R.id.lv_help);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tx_ask).getVisibility());

        list.performItemClick(row, 0, 0);
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tx_ask).getVisibility());
    }
}

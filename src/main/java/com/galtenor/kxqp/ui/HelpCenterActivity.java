/*
 * Shows a list of help questions whose answers expand and collapse on tap, plus a button that
 * opens the feedback screen. The list comes from HelpDataManager after loadHelpItems, and the
 * adapter keeps that same list. The expanded flag is stored on each HelpItem, not in the adapter,
 * so each click toggles the item, redraws the list, and getView shows or hides the answer from
 * that flag. The feedback button sends the implicit action "show_feedback" restricted to this
 * app's own package.
 */
package com.galtenor.kxqp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenor.dualaid.R;
import com.galtenor.kxqp.ui.view.TextViewFixTouchConsume;
import com.galtenor.kxqp.util.BackgroundUtil;
import com.galtenor.kxqp.util.ResourceLoader;

import java.util.List;

public class HelpCenterActivity extends BaseActivity {

    private ListView helpList;
    private List<HelpItem> items;
    private HelpAdapter adapter;
    private ImageButton backButton;
    private TextView feedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_helpcontent);
        helpList = findViewById(R.id.lv_help);
        // loadHelpItems has to run before helpItems is read, or the adapter would get an unfilled
        // list.
        HelpDataManager.getInstance().loadHelpItems(this);
        items = HelpDataManager.getInstance().helpItems;
        adapter = new HelpAdapter(this, items);
        helpList.setAdapter(adapter);
        helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HelpItem item = adapter
                        .getHelpItem(position);
                // Toggling the item itself and calling notifyDataSetChanged makes getView redraw
                // the row with the answer shown or hidden.
                item.setExpanded(!item.isExpanded());
                adapter.notifyDataSetChanged();
                // The tapped row is moved to the first visible position, at the same pixel offset
                // as the row that was first. For example, if row 3 is first with its top at -12
                // and row 5 is tapped, row 5 becomes first with its top at -12.
                View child = helpList.getChildAt(0);
                int top = child != null ? child.getTop() : 0;
                helpList.setSelectionFromTop(position, top);
            }
        });

        backButton = findViewById(R.id.ib_back);
        Drawable d = getResources().getDrawable(R.drawable.button_back);
        backButton.setImageDrawable(d);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden after finish(), using the window token of the clicked
                // view.
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        feedbackButton = findViewById(R.id.tv_feedback);
        BackgroundUtil.setBackground(feedbackButton, ResourceLoader.getBackground(this, "feedback_bg"), "tv_feedback");
        BackgroundUtil.setBackground(feedbackButton, ResourceLoader.getThemedBackground(this, "home_full_bg_mjb"),
                "tv_feedback");
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("show_feedback");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    // Setting the package limits the "show_feedback" action to components in this
                    // app.
                    intent.setPackage(getPackageName());
                }
                // FLAG_ACTIVITY_NEW_TASK is set on this intent before the slide-in animation
                // replaces the default transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds HelpItem objects to rows. It holds a reference to the list it was given, so changes to
     * those items show up after notifyDataSetChanged.
     */
    class HelpAdapter extends BaseAdapter {

        private Context context;
        private List<HelpItem> items;

        @Override
        public Object getItem(int position) {
            return getHelpItem(position);
        }

        public HelpAdapter(Context context, List<HelpItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public HelpItem getHelpItem(
                int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            HelpItem item = null;
            // Rows are inflated against the parent, without attaching them, and then recycled
            // through convertView. The ViewHolder stored in the tag saves repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ly_helpcontent_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = getHelpItem(position);

            holder.questionText.setText(item.getQuestion());
            holder.answerText.setText(item.getAnswer());
            // Links in the answer text stay clickable. setFocusable(false) follows because setting
            // a movement method can make the TextView focusable, and a focusable child stops the
            // ListView from receiving row clicks.
            holder.answerText.setMovementMethod(
                    TextViewFixTouchConsume.TouchMovementMethod.getInstance());
            holder.answerText.setFocusable(false);

            // 展开或折叠 item
            if (item.isExpanded()) {
                holder.answerText
                        .setVisibility(View.VISIBLE);
                holder.arrowIcon
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.arrow_open));
            } else {
                holder.answerText.setVisibility(View.GONE);
                holder.arrowIcon
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.arrow_fold));
            }
            return convertView;
        }

        /**
         * Caches the question, answer and arrow views of one row so they are looked up once per
         * inflated view.
         */
        private final class ViewHolder {
            TextView questionText;
            TextView answerText;
            ImageView arrowIcon;

            public ViewHolder(View rootView) {
                questionText = (TextView) rootView
                        .findViewById(R.id.tx_question);
                answerText = rootView.findViewById(R.id.tx_ask);
                arrowIcon = rootView.findViewById(R.id.iv_fold);
            }
        }
    }

}

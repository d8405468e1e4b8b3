/*
 * Shows a help screen as a list of questions whose answers fold open and shut. On each view
 * creation it loads entries into the HelpData singleton and binds that singleton's list to the
 * inner HelpAdapter. Each DialogParams entry's cancelable flag doubles as its expanded state: a
 * row click flips the flag and refreshes the list, and getView shows or hides the answer from it.
 * setShowBackButton has to be called before the view is created, because only onCreateView reads
 * that flag. The feedback text starts the "show_feedback" activity inside this app.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.app.resource.R;
import com.selrinor.da.nui.ad.model.LinkMovementUtil;
import com.example.bytedancebi.PageNameProvider;
import com.android.app.util.resource.ResourceUtil;
import com.galtenor.kxqp.util.ViewUtil;

import java.util.List;
import com.selrinor.da.nui.privacy.DensityUtil;

/**
 * 帮助界面
 */
public class HelpFragment extends Fragment implements PageNameProvider {

    /**
     * Set in onAttach and used by onCreateView, the adapter and the click handlers, so they all
     * need the fragment to be attached.
     */
    private Context context;
    /**
     * The same list object that HelpData.getInstance() holds, so flipping an item's flag changes
     * the shared entry.
     */
    private List<DialogParams> helpItems;
    private ListView listView;
    private HelpAdapter adapter;
    private TextView feedbackView;
    /**
     * When this is false, the back image keeps its layout state and gets no click listener.
     */
    private boolean showBackButton;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated by name, while its child views are looked up through R ids.
        View view = ResourceUtil.inflateLayout(context,"ly_helpcontent");
        ImageView backView = view.findViewById(R.id.ib_back);
        if (null != backView && showBackButton) {
            // When skinning is disabled, the back drawable from the layout is left as it is.
            if (!FeatureFlags.isSkinDisabled()) {
                backView.setImageResource(R.drawable.button_back);
            }
            backView.setOnClickListener(this::onBackClick);
        }

        listView = view.findViewById(R.id.lv_help);

        // load runs each time the view is built, before the singleton's list is read.
        HelpData.getInstance().load(context);
        helpItems = HelpData.getInstance().helpItems;
        adapter = new HelpAdapter(context, helpItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);

        RelativeLayout top = view.findViewById(com.selrinor.da.nui.R.id.top);
        TextView title = view.findViewById(com.selrinor.da.nui.R.id.title);
        title.setTextColor(context.getResources().getColor(R.color.color_222222));
        title.setTextSize(18);
        // Only the new style sets the title text; otherwise the text comes from the layout.
        if (FeatureFlags.isNewStyle()) {
            title.setText(R.string.help);
            title.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        top.setBackgroundResource(com.gdtnew.jar.R.color.color_ffffff);

        feedbackView = view.findViewById(R.id.tv_feedback);
        if (!FeatureFlags.isSkinDisabled()) {
            ViewUtil.setBgDrawable(feedbackView,ResourceUtil.getDrawable(context,"feedback_bg"), "tv_feedback");
            ViewUtil.setTextColor(feedbackView,ResourceUtil.getColor(context,"home_full_bg_mjb"), "tv_feedback");
        }
        feedbackView.setOnClickListener(this::onFeedbackClick);

        return view;
    }

    private void onBackClick(View v) {
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        activity.finish();
    }

    /**
     * Flipping cancelable toggles the row between expanded and folded; notifyDataSetChanged makes
     * getView redraw it with the answer shown or hidden.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogParams helpItem = adapter.getHelpItem(position);
        helpItem.setCancelable(!helpItem.isCancelable());
        adapter.notifyDataSetChanged();

        // Moves the clicked row to the first visible row's offset. For example, if the top child
        // is at y = -30, row 7 is scrolled so its top sits at -30. With no children the offset is
        // 0.
        final View firstView = listView.getChildAt(0);
        final int firstTop = null == firstView ? 0 : firstView.getTop();
        listView.setSelectionFromTop(position, firstTop);
    }

    private void onFeedbackClick(View v) {
        final Intent intent = new Intent("show_feedback");
        // Limits the implicit "show_feedback" action to activities in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_left_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setShowBackButton(boolean show) {
        this.showBackButton = show;
    }

    /**
     * A non-static inner class, so getView can use the fragment's getResources.
     */
    class HelpAdapter extends BaseAdapter {

        private Context context;
        private List<DialogParams> items;

        public HelpAdapter(Context context, List<DialogParams> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getHelpItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public DialogParams getHelpItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row gets its ViewHolder stored as the tag; a recycled row reuses its holder
            // instead of calling findViewById again.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ly_helpcontent_item, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            DialogParams item = getHelpItem(position);
            vh.questionView.setText(item.getTitle());
            if (FeatureFlags.isNewStyle()) {
                vh.answerView.setTextColor(getResources().getColor(com.gdtnew.jar.R.color.color_333333));
                vh.answerView.setTextSize(12);
                // Adds 5dp of extra line spacing, converted to pixels, with a spacing multiplier
                // of 1.
                vh.answerView.setLineSpacing(DensityUtil.dp2px(context, 5), 1);
                ((LinearLayout.LayoutParams) vh.answerView.getLayoutParams()).leftMargin = DensityUtil.dp2px(context, 12);
            }
            vh.answerView.setText(item.getMessage());
            vh.answerView.setMovementMethod(LinkMovementUtil.Companion.getInstance());
            // Setting a movement method makes the TextView focusable, and a focusable child stops
            // ListView item clicks. Clearing focusability after that call keeps onItemClick
            // working.
            vh.answerView.setFocusable(false);
            // cancelable true means expanded: the answer is visible and arrow_open is shown.
            if (item.isCancelable()) {
                vh.answerView.setVisibility(View.VISIBLE);
                vh.foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_open));
            } else {
                vh.answerView.setVisibility(View.GONE);
                vh.foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_fold));
            }

            return convertView;
        }

        private final class ViewHolder {

            TextView questionView;
            TextView answerView;
            ImageView foldIcon;

            public ViewHolder(View view) {
                questionView = view.findViewById(R.id.tx_question);
                answerView = view.findViewById(R.id.tx_ask);
                foldIcon = view.findViewById(R.id.iv_fold);
            }
        }
    }

    @Override
    public String getPageName() {
        return "帮助";
    }
}

/*
 * Builds a "contact us" screen. onCreate fills two parallel lists: labels shown as row titles and
 * details shown as subtitles. Rows can be a phone entry from the "appsConfig" preference "tel", a
 * group entry shown only when no online chat URL is usable, and an email entry that is always
 * added last. The inner ContactAdapter binds these lists to a ListView. A tapped row's label is
 * matched by substring against the stored phone name, group number or email name, which picks a
 * dial intent, a group QR code or a mailto intent.
 */
package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.SpAesStore;
import com.selrinor.da.nui.R;
import com.selrinor.da.nui.common.SpM;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.util.CommonData;
import com.android.app.util.resource.ResourceUtil;
import com.galtenor.kxqp.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {
    private Context context;
    private String telephone;
    private String qqGroupNumber;
    private List<String> contactLabels;
    private SharedPreferences prefs;
    private List<String> contactDetails = new ArrayList();
    /**
     * Three-slot array of click timestamps.
     */
    long[] clickTimes = new long[3];
    private String emailAddress; // 邮箱地址
    private String emailName; // 邮箱名称
    private String qqGroupName; // qq群名称
    private String phoneName;

    private ListView listView;
    private ContactAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BiReport.builder()
                .putKey("da_activity",getPageTitle())
                .putKey("da_ui_event_name","onCreate")
                .apply("da_ui_activity_event");

        context = this;
        prefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        // The layout is looked up by name, and a null result leaves the screen without content,
        // list or click handlers.
        View contentView = ResourceUtil.getLayout(context, "lyl_contact");
        if (contentView != null) {
            super.setContentView(contentView);
            // Set to true only when the chat URL check below passes, and it decides whether the
            // group row is added.
            boolean chatAvailable = false;
            initBackButton();

            findViewById(R.id.title).setOnClickListener(v-> onTitleClick(v));

            contactLabels = new ArrayList();
            SharedPreferences appsConfig = getSharedPreferences("appsConfig", Context.MODE_PRIVATE);
            String configValue = appsConfig.getString("tel", null);
            Log.d("ContactActivity", "telephone = " + configValue);
            int resId = com.android.app.resource.R.string.work_time;
            getResources().getString(resId);

            contactDetails.clear();
            resId = com.android.app.resource.R.string.phone_name;
            // phoneName is the label prefix and also the substring handleContactClick uses to
            // recognise the phone row, so both uses must keep the same value.
            this.phoneName = getResources().getString(resId);
            int layoutId = com.android.app.resource.R.layout.lyl_contact;
            // The number from config "tel" is only kept and listed when it is non-empty; otherwise
            // telephone stays null and no phone entry is shown.
            if (!(configValue == null || configValue.length() == 0 || layoutId <= 0)) {
                this.telephone = configValue;
                this.contactLabels.add(this.phoneName + this.telephone);
                // Labels and details are always appended together so that index i in one list
                // matches index i in the other.
                this.contactDetails.add(String.format("", new Object[]{this.telephone}));
            }
            Log.d("ContactActivity", "status = " + SpAesStore.getInstance().getBoolean(this.prefs, CommonData.USER_STATUS));
            String chatUrl = SpM.getString(this.context, "customer_service_info", "to_chat_url", "");
            boolean isCompleteRegister = ServiceStatus.isCompleteRegister();
            if (isCompleteRegister && !TextUtils.isEmpty(chatUrl) && chatUrl.startsWith("http")) {
                chatAvailable = true;
            }
            // The QQ group entry is only shown when no online chat URL is available
            if (!chatAvailable) {
                configValue = appsConfig.getString("qg", null);
                Log.d("ContactActivity", "qq_group = " + configValue);
                // A missing or empty "qg" value falls back to the group number and name from
                // string resources, so the group row is still shown.
                if (configValue == null || configValue.length() == 0) {
                    resId = com.android.app.resource.R.string.qq_group;
                    this.qqGroupNumber = getResources().getString(resId);
                    resId = com.android.app.resource.R.string.qq_group_name;
                    this.qqGroupName = getResources().getString(resId);
                    this.contactLabels.add(this.qqGroupName + this.qqGroupNumber);
                    this.contactDetails.add(String.format("", new Object[]{this.qqGroupNumber}));
                } else {
                    this.qqGroupNumber = configValue;
                    resId = com.android.app.resource.R.string.qq_group_name;
                    this.qqGroupName = getResources().getString(resId);
                    this.contactLabels.add(this.qqGroupName + this.qqGroupNumber);
                    this.contactDetails.add(String.format("", new Object[]{this.qqGroupNumber}));
                }
            }
            // The email row is appended after the others. The list therefore has one to three
            // rows: with "tel" set and chat available it holds phone then email.
            resId = com.android.app.resource.R.string.email;
            this.emailAddress = getResources().getString(resId);
            resId = com.android.app.resource.R.string.email_name;
            this.emailName = getResources().getString(resId);
            contactLabels.add(this.emailName + this.emailAddress);
            contactDetails.add(String.format("", null));

            this.listView = findViewById(com.android.app.resource.R.id.lv_contact);
            // The adapter keeps references to these same lists rather than copies, so changing
            // them later changes what the list shows.
            this.contactAdapter = new ContactAdapter(this, this.contactLabels, this.contactDetails);
            this.listView.setAdapter(this.contactAdapter);
            this.listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        }
    }

    /**
     * The list position maps straight to an index in contactLabels because the adapter's row order
     * is the list order.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleContactClick(contactLabels, position);
    }

    private void onTitleClick(View v) {
        Log.d("ContactActivity", "onClick: BuildConfig.BUILD_LOG_SWITCH = false");
    }

    /**
     * Checks run in a fixed order (phone, then group, then email), so the first substring match
     * wins. Nothing happens if the list is empty or phoneName is null or empty. position must be a
     * valid index into the list.
     */
    public void handleContactClick(List<String> contactLables, int position) {
        if (contactLables != null && contactLables.size() > 0 && this.phoneName != null && this.phoneName.length() > 0) {
            if (contactLables.get(position).toString().contains(this.phoneName)) {
                if (this.telephone != null && this.telephone.length() > 0) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. If no app handles it, the exception is caught and logged instead
                    // of crashing the screen.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.telephone));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ContactActivity", "e:" + e.getLocalizedMessage());
                    }
                }
            } else if (this.qqGroupNumber != null && this.contactLabels.get(position).toString().contains(this.qqGroupNumber)) {
                SharedPreferences appsConfig = getSharedPreferences("appsConfig", Context.MODE_PRIVATE);
                // The group key comes from the "qgk" config value and falls back to the
                // qq_group_key string resource when that value is missing or empty.
                String groupKey = appsConfig.getString("qgk", null);
                if (groupKey == null || groupKey.length() == 0) {
                    int keyResId = com.android.app.resource.R.string.qq_group_key;
                    if (keyResId > 0) {
                        groupKey = getResources().getString(keyResId);
                    }
                }
                CommUtils.openQqQrCode(this.context, groupKey);
            } else if (contactLables.get(position).toString().contains(this.emailName)) {
                Log.d("ContactActivity", "email");
                if (!TextUtils.isEmpty(this.emailAddress)) {
                    // ACTION_SENDTO with a mailto: URI limits the choice to email apps. Any
                    // Throwable from the launch is caught and logged.
                    Intent mailIntent = new Intent("android.intent.action.SENDTO");
                    mailIntent.setData(Uri.parse("mailto:" + this.emailAddress));
                    try {
                        startActivity(mailIntent);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        Log.d("ContactActivity", "exception = " + th.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The button is set up only when the resource id is positive. The icon is replaced only when
     * its drawable id is positive.
     */
    private void initBackButton() {
        int backId = com.android.app.resource.R.id.ib_conact_back;
        if (backId > 0){
            ImageButton imageButton = findViewById(com.android.app.resource.R.id.ib_conact_back);
            int backIconId = com.android.app.resource.R.drawable.button_back;
            if (backIconId > 0){
                imageButton.setImageDrawable(getResources().getDrawable(backIconId));
            }
            imageButton.setOnClickListener(v -> onBackClick(v));
            // The background colour is looked up by the name "add_title_bg_blue" and applied to
            // the button's parent, which is normally the title bar, only if that parent is a View.
            String conf = "add_title_bg" + "_blue";
            ViewParent parent = imageButton.getParent();
            if (parent != null && (parent instanceof View)) {
                ViewUtil.setBgColor((View) parent, ResourceUtil.getColor(context, conf),"viewParent");
            }
        }
    }

    /**
     * Finishes the activity, then hides the soft keyboard using the clicked view's window token.
     * The SDK check passes on API 3 and above.
     */
    private void onBackClick(View v) {
        super.finish();
        InputMethodManager im = (InputMethodManager) getSystemService("input_method");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * getCount uses the size of labels while getView reads details at the same position, so
     * details must hold at least as many entries as labels or binding will throw.
     */
    public class ContactAdapter extends BaseAdapter {
        private Context context;
        private List<String> labels;
        private List<String> details;

        public ContactAdapter(Context context, List<String> labels, List<String> details) {
            this.context = context;
            this.labels = labels;
            this.details = details;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. The ViewHolder is stored
            // in the row's tag so recycled rows skip the findViewById lookups.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.lyl_contact_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(labels.get(position));
            holder.subtitleView.setText(details.get(position));
            return convertView;
        }

        class ViewHolder{
            TextView titleView;
            TextView subtitleView;
            public ViewHolder(View view){
                titleView = view.findViewById(com.android.app.resource.R.id.tv_contact_item);
                subtitleView = view.findViewById(com.android.app.resource.R.id.tv_contact_item2);
            }
        }
    }

    /**
     * Also sent as the page name in the onCreate event report.
     */
    @Override
    public String getPageTitle() {
        return "联系我们";
    }
}

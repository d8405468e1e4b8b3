package marketing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * How often a discount ticket may be offered, as the ticket's rule config (JSON) sets it: the
 * dialog's frequency, the main screen's bottom hint frequency and the dialog's button text and tag.
 */
public class IntelligentRule {
    @SerializedName("frequency_rule")
    private FrequencyRule frequencyRule;
    @SerializedName("bottom_rule")
    private FrequencyRule bottomRule;
    @SerializedName("discount_rule")
    private DiscountRule discountRule;

    /** The rule of a ticket's config; an empty rule (no limits: never shown) when it has none. */
    public static IntelligentRule parse(String json) {
        IntelligentRule rule = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                rule = new Gson().fromJson(json, IntelligentRule.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rule == null ? new IntelligentRule() : rule;
    }

    public FrequencyRule getFrequencyRule() {
        return frequencyRule;
    }

    public FrequencyRule getBottomRule() {
        return bottomRule;
    }

    public DiscountRule getDiscountRule() {
        return discountRule;
    }

    /**
     * Limits of one offer: per day, in total, minutes between two; closeRule 1: never after a close;
     * the bottom hint's title and button text.
     */
    public static class FrequencyRule {
        @SerializedName("daily_limit")
        private int dailyLimit;
        @SerializedName("total_limit")
        private int totalLimit;
        @SerializedName("interval_minutes")
        private int intervalMinutes;
        @SerializedName("close_rule")
        private int closeRule;
        @SerializedName("title")
        private String title;
        @SerializedName("button_text")
        private String buttonText;

        public int getDailyLimit() {
            return dailyLimit;
        }

        public int getTotalLimit() {
            return totalLimit;
        }

        public int getIntervalMinutes() {
            return intervalMinutes;
        }

        public int getCloseRule() {
            return closeRule;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonText() {
            return buttonText;
        }
    }

    public static class DiscountRule {
        @SerializedName("button_text")
        private String buttonText;
        @SerializedName("tag")
        private String tag;

        public String getButtonText() {
            return buttonText;
        }

        public String getTag() {
            return tag;
        }
    }
}

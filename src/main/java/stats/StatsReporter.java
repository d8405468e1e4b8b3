package stats;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

import java.util.Map;

/**
 * The app's own event statistics (type, code, action, description, parameters). Reports are
 * logged.
 */
public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int type;
        private int code;
        private int action;
        private String desc;
        private Map<String, String> params;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setAction(int action) {
            this.action = action;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Report build() {
            return new Report(this);
        }

        /** Same as build; the report is made at once. */
        public Report buildNow() {
            return new Report(this);
        }

        public void send(Context context) {
            build().report(context);
        }
    }

    public static class Report {
        private final String text;

        Report(Builder b) {
            text = "type=" + b.type + ", code=" + b.code + ", action=" + b.action + ", desc=" + b.desc + ", params=" + b.params;
        }

        public void report(Context context) {
            LogUtil.debug("StatsReporter", text);
        }
    }
}

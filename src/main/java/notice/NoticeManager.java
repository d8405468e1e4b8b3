package notice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import noticemodel.NoticeBean;

/**
 * Holds the user's notices and hands them to whoever asks.
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public interface NoticeCallback {
        void onResult(List<NoticeBean> notices);
    }

    public final List<NoticeBean> notices = new ArrayList<>();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void requestNotices(Context context, NoticeCallback callback) {
        List<NoticeBean> list;
        synchronized (notices) {
            list = new ArrayList<>(notices);
        }
        callback.onResult(list);
    }
}

package noticemodel;

/**
 * One notice for the user. Status 0 means unread.
 */
public class NoticeBean {
    public int status;

    public int getStatus() {
        return status;
    }
}

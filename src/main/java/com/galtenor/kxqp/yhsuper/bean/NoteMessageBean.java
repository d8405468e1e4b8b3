package com.galtenor.kxqp.yhsuper.bean;

/**
 * One note: its row id, its text and when it was written.
 */
public class NoteMessageBean {
    private String _id;
    private String noteContent;
    private String createTime;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

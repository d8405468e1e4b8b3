/*
 * Immutable title and description pair whose toString quotes both values.
 */
package app.msg.bean

class MsgBean(val title: String, val description: String) {
    override fun toString(): String {
        return "MsgBean(title='$title', description='$description')"
    }

}

/*
 * Base grid item holding a view type and a column span; subclasses may override both getters, and
 * toString reports their values.
 */
package ui.grid

internal abstract class SpanItem(@JvmField var type: Int, @JvmField var spanColumn: Int) {
    open fun getSpanColumn(): Int {
        return spanColumn
    }

    open fun getType(): Int {
        return type
    }

    override fun toString(): String {
        return javaClass.simpleName + "[type:" + getType() + ", spanColumn:" + getSpanColumn() + "]"
    }
}

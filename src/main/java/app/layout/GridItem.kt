/*
 * Gives SpanItem a type and a column span (default 1), and adds a mutable dragged flag.
 */
package app.layout

import ui.grid.SpanItem

class GridItem(override val type: Int, override val spanColumn: Int = 1, var dragged: Boolean = false) : SpanItem(type, spanColumn)

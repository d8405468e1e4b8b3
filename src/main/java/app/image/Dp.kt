/*
 * Int.dp converts a dp count to pixels using the system display density.
 */
package app.image

val Int.dp get() = ContextUtils.dpToPx(this.toFloat())

/*
 * Whole-string regex matching, with the pattern compiled again on every call.
 */
package regex

fun String.matches2(regex: String): Boolean {
    return matchesRegex(regex)
}

fun String.matchesRegex(regex: String): Boolean {
    return Regex(regex).matches(this)
}

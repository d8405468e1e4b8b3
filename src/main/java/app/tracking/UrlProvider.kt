/*
 * Contract for any object that exposes one read-only url string.
 */
package app.tracking

interface UrlProvider {
    val url: String
}

/*
 * Contract for objects that return a String value when getValue() is called.
 */
package app.tracking

interface ValueProvider {
    fun getValue(): String
}

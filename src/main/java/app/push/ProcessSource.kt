/*
 * Sealed set of three stateless singleton markers naming a process source.
 */
package app.push

sealed interface ProcessSource {

    object SourceOne : ProcessSource

    object SourceTwo : ProcessSource

    object SourceThree : ProcessSource
}

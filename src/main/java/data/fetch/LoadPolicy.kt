package data.fetch

/**
 * Which source DualSourceLoader.load reads: the cache only or the remote only.
 */
enum class LoadPolicy {
    LOCAL,
    REMOTE
}

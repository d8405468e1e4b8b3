/*
 * Tells a cache-first load to read local data, remote data, or both.
 */
package com.selrinor.da.nui.cache

enum class SourceMode {
    LOCAL, REMOTE, LOCAL_AND_REMOTE
}

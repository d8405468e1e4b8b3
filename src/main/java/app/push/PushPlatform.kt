/*
 * Holds the result of registering with a push platform: its name, an optional token, an optional
 * reason and a version. equals compares all four fields, and two null tokens or two null reasons
 * count as equal.
 */
package app.push

class PushPlatform(
    val name: String,
    val token: String?,
    val reason: String?,
    val version: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushPlatform) return false

        if (name != other.name) return false
        if (token != other.token) return false
        if (reason != other.reason) return false
        if (version != other.version) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null token adds 0 before the next multiplication, and a null reason is treated the
        // same way below.
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushPlatform(name=$name, token=$token, reason=$reason, version=$version)"
    }
}

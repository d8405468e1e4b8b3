package com.android.socket

/**
 * A command the push server sends over the connection (the "data" of a "command" message).
 */
class Command(val name: String, val params: String?) {
    override fun toString(): String = "Command(name=$name, params=$params)"
}

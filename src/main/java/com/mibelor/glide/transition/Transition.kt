/*
 * An interface with no members, typed by the resource being transitioned.
 */
package com.mibelor.glide.transition

interface Transition<R>

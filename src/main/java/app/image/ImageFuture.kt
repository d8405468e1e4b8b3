package app.image

import java.util.concurrent.Future

/**
 * One object acts as both a pending result and an ImageHandle.
 */
interface ImageFuture<R> : Future<R>, ImageHandle

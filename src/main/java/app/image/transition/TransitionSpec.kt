package app.image.transition

/**
 * How a result of type R appears once loaded.
 */
interface TransitionSpec<R>

package app.dispatch

import em.o0_2
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Shared abstract base for dispatchers such as c_2. It joins MainCoroutineDispatcher with o0_2.
 */
abstract class BaseDispatcher : MainCoroutineDispatcher(), o0_2

package app.dispatch

import em.o0_2
import em.w1_2

/**
 * Shared abstract base for dispatchers such as c_2. It joins w1_2 with o0_2.
 */
abstract class BaseDispatcher : w1_2(), o0_2

/*
 * ValueProvider that can also return a nested ValueProvider, or null when there is none.
 */
package app.pay

import app.tracking.ValueProvider

interface NestedPageProvider : ValueProvider {
  fun getNestedPage(): ValueProvider?
}

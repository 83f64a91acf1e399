/*
 * Stateless key function that ignores its item and always returns null.
 */
package us.rensatia.ui.compose.explore

object DefaultItemKey: (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}

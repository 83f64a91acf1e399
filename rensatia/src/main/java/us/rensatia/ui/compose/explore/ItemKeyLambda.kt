/*
 * Maps an index to key(items[index]), so keys follow list order; an out-of-range index throws.
 */
package us.rensatia.ui.compose.explore

class ItemKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}

/*
 * Turns an index into the content type of items[index]; an index outside the list throws.
 */
package us.rensatia.ui.compose.explore

class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

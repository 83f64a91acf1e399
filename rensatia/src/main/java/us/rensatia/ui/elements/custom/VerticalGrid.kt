/*
 * Lays out composables as rows of itemsPerRow equal-width cells inside a full-width column.
 * VerticalGrid consumes a copy of the list row by row, pads a short final row with empty spacers
 * from listOfSpacers, and hands each row to RowWithItems.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun VerticalGrid(itemsPerRow: Int, composableList: List<@Composable () -> Unit>) {

    // A working copy, so removing placed items leaves the caller's list untouched.
    val remainingComposableList = composableList.toMutableList()

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        while (remainingComposableList.isNotEmpty()) {
            // With 5 items and itemsPerRow 2, the rows hold 2, 2, then 1 item plus one spacer.
            val composablesForRow = remainingComposableList.take(itemsPerRow)

            // Pad a short last row so every cell keeps the same width
            val desiredSpacers = itemsPerRow - composablesForRow.size

            val rowList = composablesForRow + listOfSpacers(desiredSpacers)

            RowWithItems(rowList)

            // Dropping the placed items moves the loop forward; without it the same row repeats
            // forever.
            remainingComposableList.subList(0, composablesForRow.size).clear()
        }
    }
}

private fun listOfSpacers(number: Int): List<@Composable () -> Unit> {
    val list = emptyList<@Composable () -> Unit>().toMutableList()

    for (i in 0 until number) {
        list.add {
            Spacer(modifier = Modifier)
        }
    }

    return list.toList()
}

@Composable
private fun RowWithItems(items: List<@Composable () -> Unit>) {
    Row(modifier = Modifier.fillMaxWidth()) {
        items.forEach {
            // Equal weight splits the row width evenly, so spacers hold their share like real
            // items.
            Box(modifier = Modifier.weight(1f)) {
                it()
            }
        }
    }
}

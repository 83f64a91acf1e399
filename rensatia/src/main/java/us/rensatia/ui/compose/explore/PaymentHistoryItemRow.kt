package us.rensatia.ui.compose.explore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.elements.models.PaymentHistoryItem

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.PaymentHistoryItemRow(item: PaymentHistoryItem) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16dp spacer and the 8dp vertical padding below give 24dp above the first text row.
        Spacer(modifier = Modifier.height(16.dp))
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            SubscriptionNameAndPrice(item)
        }
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            SubscriptionNameAndPrice(item)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The divider sits outside the padded layouts, so it runs the full row width, while the
        // text keeps a 16dp inset.
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = dividerGray,
        )
    }
}

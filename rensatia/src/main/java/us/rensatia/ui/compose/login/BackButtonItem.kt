package us.rensatia.ui.compose.login

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.ui.elements.custom.TCHBackButton

class BackButtonItem(
    private val loginViewModel: TCHLoginViewModel
) {

    /**
     * Draws the back button with 32dp of space above it and 24dp below, as an item inside a lazy
     * list.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(32.dp))
        TCHBackButton(
            text = loginViewModel.backButtonLabel,
            onClick = BackButtonClick(loginViewModel),
            modifier = Modifier.padding(start = 16.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
    }

}

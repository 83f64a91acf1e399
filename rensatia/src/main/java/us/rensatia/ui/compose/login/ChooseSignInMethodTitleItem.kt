package us.rensatia.ui.compose.login

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.ui.appearance.colors.white

class ChooseSignInMethodTitleItem(
    private val loginViewModel: TCHLoginViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // A user who is both logged in and premium gets no title, because the empty string fails
        // the blank check below.
        val isLoggedInAndPremium = loginViewModel.isUserLoggedIn() && loginViewModel.isUserPremium()
        val chooseSignInMethodTitle =
            if (isLoggedInAndPremium) {
                ""
            } else {
                loginViewModel.chooseSignInMethodTitle
            }
        // A blank title from the view model is skipped too, so no padding is left behind.
        if (chooseSignInMethodTitle.isNotBlank()) {
            // Keeps the theme's titleMedium style but sets the size to 24sp.
            val titleMedium = MaterialTheme.typography.titleMedium
            Text(
                text = chooseSignInMethodTitle,
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 32.dp,
                ),
                color = white,
                textAlign = TextAlign.Center,
                style = titleMedium.copy(
                    fontSize = 24.sp
                ),
            )
        }
    }
}

package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.R
import app.ui.theme.AppColors

/** The home screen's top bar: the app's name, search (route `search`) and the plan (billing). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(onBilling: () -> Unit, onNavigateRoute: (String) -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.app_name), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold) },
        actions = {
            IconButton(onClick = { onNavigateRoute("search") }) {
                Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.search_title), tint = AppColors.IconTint)
            }
            IconButton(onClick = onBilling) {
                Icon(Icons.Outlined.WorkspacePremium, contentDescription = stringResource(R.string.plan_card_title), tint = AppColors.IconTint)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}

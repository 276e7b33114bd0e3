package app.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.ui.components.SectionCard
import app.ui.components.staggeredAppear
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SearchHitDto

/** One search hit, the [index]th: the session's title over the matching text; a tap opens it. */
@Composable
fun SearchHitRow(hit: SearchHitDto, index: Int, onClick: () -> Unit) {
    SectionCard(Modifier.fillMaxWidth().staggeredAppear(index), onClick = onClick) {
        Text(hit.sessionTitle, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
        Text(hit.snippet, color = AppColors.textSecondary, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
    }
}

package app.assistant

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** The icons of the session screen's top bar buttons. */
internal object TopBarIcons {
    /** The button shown once the session is ready: it opens the share sheet. */
    val action: @Composable () -> Unit = { Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share_title)) }

    /** The button that opens the session menu. */
    val overflow: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.session_more)) }
}

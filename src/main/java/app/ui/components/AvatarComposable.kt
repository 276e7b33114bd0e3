/*
 * Two overloads draw avatars. One loads a picture from a URL through Coil's AsyncImage and takes
 * its size and shape wholly from the caller's modifier. The other draws an icon centred in a 32 dp
 * circle.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import coil3.compose.AsyncImage

/** A profile picture loaded from [avatarUrl], cropped to fill [modifier]'s bounds. */
@Composable
fun AvatarComposable(avatarUrl: String, modifier: Modifier = Modifier) {
    // A null description marks the picture as decoration. Crop scales it to cover the bounds and
    // trims the overflow.
    AsyncImage(
        model = avatarUrl,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

/** A round avatar that shows [icon] instead of a picture. */
@Composable
fun AvatarComposable(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier) {
    // size and clip follow the caller's modifier, so the circle is always 32 dp. The 6 dp icon
    // padding leaves a 20 dp glyph.
    Box(
        modifier.size(32.dp).clip(CircleShape).background(AppColors.avatarBackground),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription, Modifier.padding(6.dp), tint = AppColors.avatarInitial)
    }
}

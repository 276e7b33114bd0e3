package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth

/** The analytics screens' card: a [SectionCard] under the name they call. */
@Composable
fun AppCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    SectionCard(modifier, content = content)

/** The analytics cards' entrance: [fadeInEffect], each [index] a little after the one before. */
fun Modifier.staggeredEntrance(index: Int): Modifier = fadeInEffect(index)

/** A full-width [SectionCard], as the analytics cards call it. */
@Composable
fun DoppioCard(modifier: Modifier = Modifier.fillMaxWidth(), content: @Composable ColumnScope.() -> Unit) =
    SectionCard(modifier, content = content)

/** A full-width [SectionCard] that opens something when tapped, as the admin plan cards call it. */
@Composable
fun DoppioCard(modifier: Modifier = Modifier.fillMaxWidth(), onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    SectionCard(modifier, onClick = onClick, content = content)

package app.admin.ui

import androidx.compose.runtime.Composable
import app.billing.ui.Segment
import app.billing.ui.SegmentedSelector

/** The admin console's segmented filter: the billing screen's [SegmentedSelector]. */
@Composable
fun Segmented(options: List<Segment>, selected: Int, onSelect: (Int) -> Unit) =
    SegmentedSelector(options, selected, onSelect)

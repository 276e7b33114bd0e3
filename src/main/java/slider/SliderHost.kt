package slider

import androidx.compose.runtime.MutableFloatState

/**
 * A screen whose slider position follows a flow of numbers (SessionStateCollector's case 1 sets
 * [slider] from each value).
 */
interface SliderHost {
    val slider: MutableFloatState
}

/*
 * While the player reports that it is playing, copies its position into positionFlow every 200 ms.
 */
package app.assistant

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.statusPoll() {
    while (player?.isPlaying == true) {
        player?.let { current ->
            positionFlow.update {
                // A duration of zero or less keeps the previous value. After the loop, one last
                // update stores the final position, or 0 if there is no player.
                it.copy(position = current.currentPosition, duration = current.duration.takeIf { d -> d > 0L } ?: it.duration)
            }
        }
        delay(200)
    }
    positionFlow.update { it.copy(position = player?.currentPosition ?: 0L) }
}

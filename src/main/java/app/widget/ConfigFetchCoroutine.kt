/*
 * Subscribes to the repository's state and discards each value while run stays suspended
 * collecting.
 */
package app.widget

import app.auth.AuthRepository
import app.auth.AuthRepositoryImpl

internal class ConfigFetchCoroutine(
    private val repository: AuthRepository,
) {
    suspend fun run() {
        (repository as AuthRepositoryImpl).state.collect { }
    }
}

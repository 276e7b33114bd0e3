/*
 * Sends the query as the profile update's second field, leaving the name null.
 */
package app.account2

import app.chat.ApiResult

internal suspend fun AccountViewModel.lookupCoroutine(query: String): ApiResult<*> =
    account.updateProfile(null, query)

/*
 * Fetches the public config once at creation: init calls api.getPublicConfig through SafeApiCall
 * with json, and only an ApiSuccess writes its data into uiStateFlow.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import v7.C_2
import y7.L

class DoppioViewModel(

    val api: DoppioApiService,

    val json: U7.d_2

) : ViewModel() {

    /**
     * Starts as null; responses other than ApiSuccess leave it unchanged.
     */
    val uiStateFlow = y7.m_2.b(null)

    val uiState = L(uiStateFlow)

    init {

        // Loads the config once and publishes it on success.
        C_2.z(viewModelScope, null, null, {

            when (val response = SafeApiCall.call(json) { api.getPublicConfig() }) {

                is ApiSuccess -> uiStateFlow.h(response.data)

            }

        }, 3)

    }

}

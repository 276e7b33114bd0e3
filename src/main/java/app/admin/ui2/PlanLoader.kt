package app.admin.ui2

import androidx.lifecycle.ViewModel
import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AdminAuditPageDto
import app.json.JsonCodec
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Only the first page is reachable, because the page key is always null.
 */
@HiltViewModel
public class AuditViewModel @Inject constructor(
    private val api: DoppioApiService,
    private val json: JsonCodec,
) : ViewModel() {
    /** Counts the reloads asked for: the audit tab loads the first page again on each. */
    public val reloads: kotlinx.coroutines.flow.MutableStateFlow<Int> = kotlinx.coroutines.flow.MutableStateFlow(0)

    /** Asks the audit tab to load the first page again (its retry). */
    public fun setLoading(loading: Boolean) {
        reloads.value = reloads.value + 1
    }

    // Fetches the audit log without a page key.
    public suspend fun loadFirstPage(): ApiResult<AdminAuditPageDto> =
        SafeApiCall.call(json) { api.getAdminAudit(null) }
}

/*
 * Maps each backend route to one Retrofit method: the annotation gives the verb and path, the
 * parameters fill the path, query and body, and the return type picks how the answer is read.
 * Decoded types are parsed from the response, ResponseBody is handed back unread, and JsonElement
 * leaves the shape to the caller. Routes come grouped: the user, sessions and their speakers,
 * search and ask, feedback, voice, spaces and teams, notifications, admin, billing, devices and
 * sharing. Where two methods share a path they differ by verb, and Retrofit builds each request
 * from both.
 */
package app.chat

import com.ralmeren.core.network.dto.ActiveSpaceDto
import com.ralmeren.core.network.dto.AddNoteDto
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.AdminAuditPageDto
import com.ralmeren.core.network.dto.AdminCouponsDto
import com.ralmeren.core.network.dto.AdminCreditsDto
import com.ralmeren.core.network.dto.AdminDashboardDto
import com.ralmeren.core.network.dto.AdminFeedbackListDto
import com.ralmeren.core.network.dto.AdminPaymentsDto
import com.ralmeren.core.network.dto.AdminPlansDto
import com.ralmeren.core.network.dto.AdminRejectDto
import com.ralmeren.core.network.dto.AdminSettingsDto
import com.ralmeren.core.network.dto.AdminUserDetailDto
import com.ralmeren.core.network.dto.AdminUsersDto
import com.ralmeren.core.network.dto.AppUpdateDto
import com.ralmeren.core.network.dto.AskMemoryResponseDto
import com.ralmeren.core.network.dto.AskRequestDto
import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.AssignedSpeakerDto
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.CreateShareLinkDto
import com.ralmeren.core.network.dto.CreateVoiceProfileDto
import com.ralmeren.core.network.dto.DeviceTokenDto
import com.ralmeren.core.network.dto.DiagnosticsDto
import com.ralmeren.core.network.dto.EditPaymentDto
import com.ralmeren.core.network.dto.FeedbackBodyDto
import com.ralmeren.core.network.dto.FeedbackEnvelopeDto
import com.ralmeren.core.network.dto.FeedbackListDto
import com.ralmeren.core.network.dto.FeedbackStatusDto
import com.ralmeren.core.network.dto.FinalizeRequestDto
import com.ralmeren.core.network.dto.FinalizeResponseDto
import com.ralmeren.core.network.dto.HomeOfferEnvelopeDto
import com.ralmeren.core.network.dto.IngestRequestDto
import com.ralmeren.core.network.dto.IngestResponseDto
import com.ralmeren.core.network.dto.InviteBodyDto
import com.ralmeren.core.network.dto.InviteInfoDto
import com.ralmeren.core.network.dto.InviteLinkDto
import com.ralmeren.core.network.dto.JoinedTeamDto
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.network.dto.MergeVoiceProfileDto
import com.ralmeren.core.network.dto.NewFeedbackDto
import com.ralmeren.core.network.dto.NoteResponseDto
import com.ralmeren.core.network.dto.NotificationsDto
import com.ralmeren.core.network.dto.OkDto
import com.ralmeren.core.network.dto.PaymentResponseDto
import com.ralmeren.core.network.dto.PingBodyDto
import com.ralmeren.core.network.dto.PublicConfigDto
import com.ralmeren.core.network.dto.QuoteRequestDto
import com.ralmeren.core.network.dto.QuoteResponseDto
import com.ralmeren.core.network.dto.RegenerateSummaryResponseDto
import com.ralmeren.core.network.dto.RenameSpeakerDto
import com.ralmeren.core.network.dto.RenameVoiceProfileDto
import com.ralmeren.core.network.dto.ResolveRequestDto
import com.ralmeren.core.network.dto.SavedSharesDto
import com.ralmeren.core.network.dto.SearchResponseDto
import com.ralmeren.core.network.dto.SessionAskResponseDto
import com.ralmeren.core.network.dto.SessionDetailResponseDto
import com.ralmeren.core.network.dto.SessionsResponseDto
import com.ralmeren.core.network.dto.ShareLinkEnvelopeDto
import com.ralmeren.core.network.dto.ShareLinksDto
import com.ralmeren.core.network.dto.SharedMeetingDto
import com.ralmeren.core.network.dto.SpaceBodyDto
import com.ralmeren.core.network.dto.SpacesDto
import com.ralmeren.core.network.dto.SpeakersDto
import com.ralmeren.core.network.dto.StartLiveRequestDto
import com.ralmeren.core.network.dto.StartLiveResponseDto
import com.ralmeren.core.network.dto.SubmitPaymentDto
import com.ralmeren.core.network.dto.SubmitPaymentResponseDto
import com.ralmeren.core.network.dto.SyncRoleDto
import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.TeamLookupBodyDto
import com.ralmeren.core.network.dto.TeamLookupDto
import com.ralmeren.core.network.dto.TeamRenameDto
import com.ralmeren.core.network.dto.TelemetryPingDto
import com.ralmeren.core.network.dto.TransferBodyDto
import com.ralmeren.core.network.dto.UpdateActionItemDto
import com.ralmeren.core.network.dto.UpdateMeDto
import com.ralmeren.core.network.dto.UpdateSessionDto
import com.ralmeren.core.network.dto.UploadUrlRequestDto
import com.ralmeren.core.network.dto.UploadUrlResponseDto
import com.ralmeren.core.network.dto.VoiceProfileCreatedDto
import com.ralmeren.core.network.dto.VoiceProfilesDto
import com.ralmeren.core.network.dto.VoiceSettingsDto
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit interface for the backend; ProviderFactory creates it from the app's Retrofit instance.
 * Every call is a suspend function that returns the decoded body or throws, so callers wrap it in
 * [SafeApiCall]. Paths are relative, so they resolve against the base URL the Retrofit instance is
 * built with; a leading slash would drop any path in that base URL. ApiService.java is the same
 * interface in its compiled form.
 */
interface DoppioApiService {
    /**
     * Reads api/me, the path that updateMe patches and deleteMe deletes.
     */
    @GET("api/me")
    suspend fun getMe(): MeDto

    /**
     * Updates are sent as PATCH, like the other partial updates below; the body carries only the
     * fields being changed.
     */
    @PATCH("api/me")
    suspend fun updateMe(@Body body: UpdateMeDto): OkDto

    @POST("api/auth/sync-role")
    suspend fun syncRole(): SyncRoleDto

    /**
     * Reads one team by id; deleteTeam, renameTeam and the other team calls below act on the same
     * path.
     */
    @GET("api/teams/{id}")
    suspend fun getTeam(@Path("id") id: String): TeamDto

    /**
     * Retrofit leaves out any query parameter whose argument is null, so every filter here is
     * optional. take is nullable so that the page size can be left to the server. Passing
     * the cursor from the previous page continues the listing.
     */
    @GET("api/sessions")
    suspend fun getSessions(
        @Query("query") query: String?,
        @Query("cursor") cursor: String?,
        @Query("take") take: Int?,
        @Query("spaceId") spaceId: String?,
    ): SessionsResponseDto

    /**
     * Path values are URL-encoded by Retrofit, so an id containing a slash stays one segment and
     * does not reach a different route.
     */
    @GET("api/sessions/{id}")
    suspend fun getSessionDetail(@Path("id") id: String): SessionDetailResponseDto

    /**
     * Shares the path with getSessionDetail and deleteSession; the verb alone picks the action.
     */
    @PATCH("api/sessions/{id}")
    suspend fun updateSession(@Path("id") id: String, @Body body: UpdateSessionDto): OkDto

    /**
     * Delete uses the same path again, and its answer is decoded as OkDto like the other simple
     * writes.
     */
    @DELETE("api/sessions/{id}")
    suspend fun deleteSession(@Path("id") id: String): OkDto

    /**
     * Takes no session id, so everything the server needs travels in the body; the next call is
     * the per-session form, with only the id and an empty POST body.
     */
    @POST("api/sessions/upload-url")
    suspend fun requestUploadUrl(@Body body: UploadUrlRequestDto): UploadUrlResponseDto

    @POST("api/sessions/{id}/upload-url")
    suspend fun requestSessionUploadUrl(@Path("id") id: String): UploadUrlResponseDto

    /**
     * Finalize and ingest post to action paths under one session; each carries its own request
     * body and gets its own response type back.
     */
    @POST("api/sessions/{id}/finalize")
    suspend fun finalizeSession(
        @Path("id") id: String,
        @Body body: FinalizeRequestDto,
    ): FinalizeResponseDto

    @POST("api/sessions/{id}/ingest")
    suspend fun ingestSession(
        @Path("id") id: String,
        @Body body: IngestRequestDto,
    ): IngestResponseDto

    /**
     * Notes are added under their session but deleted by their own id at api/notes, so deleting
     * needs the note's id, not the session's.
     */
    @POST("api/sessions/{id}/notes")
    suspend fun addSessionNote(@Path("id") id: String, @Body body: AddNoteDto): NoteResponseDto

    @DELETE("api/notes/{id}")
    suspend fun deleteNote(@Path("id") id: String): OkDto

    /**
     * Action items are addressed by their own id, not through a session path.
     */
    @PATCH("api/action-items/{id}")
    suspend fun updateActionItem(@Path("id") id: String, @Body body: UpdateActionItemDto): OkDto

    /**
     * Another bodiless POST, so Retrofit sends an empty body.
     */
    @POST("api/sessions/{id}/regenerate-summary")
    suspend fun regenerateSummary(@Path("id") id: String): RegenerateSummaryResponseDto

    /**
     * A GET under one session, separate from api/ask below, which has its own GET and POST.
     */
    @GET("api/sessions/{id}/ask")
    suspend fun askSession(@Path("id") id: String): SessionAskResponseDto

    @GET("api/me/export")
    @Streaming
    suspend fun exportMyData(): ResponseBody

    /**
     * The export can be large, so it is streamed like the full data export. A null format leaves
     * the parameter out of the URL.
     */
    @GET("api/sessions/{id}/export")
    @Streaming
    suspend fun exportSession(
        @Path("id") id: String,
        @Query("format") format: String?,
    ): ResponseBody

    /**
     * The resolve, rename and assign calls below act on this session's speakers, the last two on
     * one clusterId.
     */
    @GET("api/sessions/{id}/speakers")
    suspend fun getSessionSpeakers(@Path("id") id: String): SpeakersDto

    /**
     * Resolve posts a body for the whole session, with no cluster id.
     */
    @POST("api/sessions/{id}/speakers/resolve")
    suspend fun resolveSpeakers(@Path("id") id: String, @Body body: ResolveRequestDto): OkDto

    /**
     * The session id and clusterId are passed in that order, and each fills its own path segment.
     */
    @PATCH("api/sessions/{id}/speakers/{clusterId}")
    suspend fun renameSpeaker(
        @Path("id") id: String,
        @Path("clusterId") clusterId: String,
        @Body body: RenameSpeakerDto,
    ): OkDto

    /**
     * Unlike rename, which returns OkDto, assign returns the assigned speaker as its body.
     */
    @POST("api/sessions/{id}/speakers/{clusterId}/assign")
    suspend fun assignSpeaker(
        @Path("id") id: String,
        @Path("clusterId") clusterId: String,
        @Body body: AssignSpeakerDto,
    ): AssignedSpeakerDto

    /**
     * This returns the raw body type, like the space and team calls below, so the caller decides
     * whether to read or just close it.
     */
    @PATCH("api/sessions/{id}/space")
    suspend fun setSessionSpace(@Path("id") id: String, @Body body: ActiveSpaceDto): ResponseBody

    /**
     * from and to are sent as plain strings, so the caller must format them as the server expects.
     * Null bounds are left out of the URL.
     */
    @GET("api/search")
    suspend fun search(
        @Query("q") query: String?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("spaceId") spaceId: String?,
    ): SearchResponseDto

    /** Asks a question across the sessions of one space, or of all when spaceId is null. */
    @POST("api/ask")
    suspend fun ask(@Body body: AskRequestDto): AskMemoryResponseDto

    /**
     * Shares api/ask with the POST above; both nullable queries are dropped when null, so a bare
     * GET sends no parameters.
     */
    @GET("api/ask")
    suspend fun askMemory(
        @Query("threadId") threadId: String?,
        @Query("scope") scope: String?,
    ): AskMemoryResponseDto

    /**
     * versionCode (sent as `current`) is nullable, and when it is null only platform is sent.
     */
    @GET("api/app/latest")
    suspend fun getAppLatest(
        @Query("platform") platform: String?,
        @Query("current") versionCode: Int?,
    ): AppUpdateDto

    /**
     * Creating and reading feedback both return the envelope type, as does posting a message to
     * it.
     */
    @POST("api/feedback")
    suspend fun submitFeedback(@Body body: NewFeedbackDto): FeedbackEnvelopeDto

    @GET("api/feedback")
    suspend fun getFeedbackList(): FeedbackListDto

    @GET("api/feedback/{id}")
    suspend fun getFeedback(@Path("id") id: String): FeedbackEnvelopeDto

    @POST("api/feedback/{id}/messages")
    suspend fun postFeedbackMessage(
        @Path("id") id: String,
        @Body body: FeedbackBodyDto,
    ): FeedbackEnvelopeDto

    /**
     * The profile writes below all address one profile by id, except create, which posts to this
     * list path.
     */
    @GET("api/voice/profiles")
    suspend fun getVoiceProfiles(): VoiceProfilesDto

    @POST("api/voice/profiles")
    suspend fun createVoiceProfile(@Body body: CreateVoiceProfileDto): VoiceProfileCreatedDto

    @PATCH("api/voice/profiles/{id}")
    suspend fun renameVoiceProfile(@Path("id") id: String, @Body body: RenameVoiceProfileDto): OkDto

    /**
     * Merge is a POST to a sub-path of one profile, carrying its own body type.
     */
    @POST("api/voice/profiles/{id}/merge")
    suspend fun mergeVoiceProfile(@Path("id") id: String, @Body body: MergeVoiceProfileDto): OkDto

    @DELETE("api/voice/profiles/{id}")
    suspend fun deleteVoiceProfile(@Path("id") id: String): OkDto

    /**
     * Settings, notice, pack and the data delete take no id; notice and pack are bodiless POSTs,
     * so Retrofit sends empty bodies.
     */
    @PATCH("api/voice/settings")
    suspend fun updateVoiceSettings(@Body body: VoiceSettingsDto): OkDto

    @POST("api/voice/notice")
    suspend fun postVoiceNotice(): OkDto

    @POST("api/voice/pack")
    suspend fun buildVoicePack(): OkDto

    @DELETE("api/voice/me")
    suspend fun deleteVoiceData(): OkDto

    /**
     * The space writes below return ResponseBody, so each caller must close it even when the
     * answer is ignored.
     */
    @GET("api/spaces")
    suspend fun getSpaces(): SpacesDto

    /**
     * Setting the active space uses the same body type as setSessionSpace.
     */
    @PATCH("api/me/active-space")
    suspend fun updateActiveSpace(@Body body: ActiveSpaceDto): ResponseBody

    /**
     * Create posts a body to the collection; update and delete address one space by id.
     */
    @POST("api/spaces")
    suspend fun createSpace(@Body body: SpaceBodyDto): ResponseBody

    @PATCH("api/spaces/{id}")
    suspend fun updateSpace(@Path("id") id: String, @Body body: SpaceBodyDto): ResponseBody

    @DELETE("api/spaces/{id}")
    suspend fun deleteSpace(@Path("id") id: String): ResponseBody

    /**
     * The invite returns a link body, while most team writes after it return ResponseBody, which
     * callers must close.
     */
    @POST("api/teams/{id}/invites")
    suspend fun inviteTeamMember(@Path("id") id: String, @Body body: InviteBodyDto): InviteLinkDto

    /**
     * Deleting a team returns ResponseBody, unlike deleteSession's OkDto.
     */
    @DELETE("api/teams/{id}")
    suspend fun deleteTeam(@Path("id") id: String): ResponseBody

    /**
     * Takes a request type from another package and returns the joined team, as acceptTeamInvite
     * does.
     */
    @POST("api/teams/join")
    suspend fun joinByCode(@Body body: app.dto.JoinByCodeRequest): JoinedTeamDto

    @DELETE("api/teams/{id}/members/{userId}")
    suspend fun removeTeamMember(
        @Path("id") id: String,
        @Path("userId") userId: String,
    ): ResponseBody

    /**
     * Renaming sends its own body type by PATCH on the team's path.
     */
    @PATCH("api/teams/{id}")
    suspend fun renameTeam(@Path("id") id: String, @Body body: TeamRenameDto): ResponseBody

    /**
     * A ping posts a body to the team and returns the raw answer.
     */
    @POST("api/teams/{id}/ping")
    suspend fun pingTeam(@Path("id") id: String, @Body body: PingBodyDto): ResponseBody

    /**
     * Transfer and accept are two calls on the same team path; accept has no body, so Retrofit
     * sends an empty one.
     */
    @POST("api/teams/{id}/transfer")
    suspend fun transferTeam(@Path("id") id: String, @Body body: TransferBodyDto): ResponseBody

    @POST("api/teams/{id}/transfer/accept")
    suspend fun acceptTeamTransfer(@Path("id") id: String): ResponseBody

    /**
     * The invite token is the only key here, so getInviteInfo and acceptTeamInvite must be given
     * the same token.
     */
    @GET("api/teams/invites/{token}")
    suspend fun getInviteInfo(@Path("token") token: String): InviteInfoDto

    @POST("api/teams/invites/{token}/accept")
    suspend fun acceptTeamInvite(@Path("token") token: String): JoinedTeamDto

    /**
     * Looks a team up by a body rather than a path value, so nothing of the lookup appears in the
     * URL.
     */
    @POST("api/teams/lookup")
    suspend fun lookupTeam(@Body body: TeamLookupBodyDto): TeamLookupDto

    /**
     * Notifications are read as one list, and marking one read addresses it by id.
     */
    @GET("api/notifications")
    suspend fun getNotifications(): NotificationsDto

    /**
     * Unlike the other PATCH calls, this one sends no body, so the server must accept an empty
     * request.
     */
    @PATCH("api/notifications/{id}")
    suspend fun markNotificationRead(@Path("id") id: String): OkDto

    @GET("api/public/config")
    suspend fun getPublicConfig(): PublicConfigDto

    /**
     * Every admin route below sits under api/admin; reads return typed DTOs, while most writes
     * return JsonElement, leaving the caller to read the answer's shape.
     */
    @GET("api/admin/dashboard")
    suspend fun getAdminDashboard(): AdminDashboardDto

    @GET("api/admin/users")
    suspend fun searchAdminUsers(@Query("q") query: String?): AdminUsersDto

    @GET("api/admin/users/{id}")
    suspend fun getAdminUser(@Path("id") id: String): AdminUserDetailDto

    /**
     * action is put into the path, which selects the endpoint. Passing an action the server does
     * not know yields an error response, not a local failure. The body type is shared with the
     * other generic admin writes below.
     */
    @POST("api/admin/users/{id}/{action}")
    suspend fun performAdminUserAction(
        @Path("id") id: String,
        @Path("action") action: String,
        @Body body: JsonObject,
    ): JsonElement

    /**
     * A null status is left out of the query, as with the feedback list.
     */
    @GET("api/admin/payments")
    suspend fun getAdminPayments(@Query("status") status: String?): AdminPaymentsDto

    /**
     * Approve sends no body and reject sends an AdminRejectDto, both by payment id.
     */
    @POST("api/admin/payments/{id}/approve")
    suspend fun approveAdminPayment(@Path("id") id: String): JsonElement

    @POST("api/admin/payments/{id}/reject")
    suspend fun rejectAdminPayment(@Path("id") id: String, @Body body: AdminRejectDto): JsonElement

    @GET("api/admin/plans")
    suspend fun getAdminPlans(): AdminPlansDto

    /**
     * Plans, coupons and settings all take the same generic body type, so nothing here checks the
     * fields. The shape is validated only by the server.
     */
    @POST("api/admin/plans")
    suspend fun createAdminPlan(@Body body: JsonObject): JsonElement

    /**
     * Create posts to the collection; update patches one plan by id with the same generic body.
     */
    @PATCH("api/admin/plans/{id}")
    suspend fun updateAdminPlan(@Path("id") id: String, @Body body: JsonObject): JsonElement

    @GET("api/admin/coupons")
    suspend fun getAdminCoupons(): AdminCouponsDto

    @POST("api/admin/coupons")
    suspend fun createAdminCoupon(@Body body: JsonObject): JsonElement

    /**
     * Coupons follow the same create and update pattern as plans.
     */
    @PATCH("api/admin/coupons/{id}")
    suspend fun updateAdminCoupon(@Path("id") id: String, @Body body: JsonObject): JsonElement

    @GET("api/admin/credits")
    suspend fun getAdminCredits(): AdminCreditsDto

    /**
     * Settings are read typed and written back as a generic object with PATCH.
     */
    @GET("api/admin/settings")
    suspend fun getAdminSettings(): AdminSettingsDto

    @PATCH("api/admin/settings")
    suspend fun updateAdminSettings(@Body body: JsonObject): JsonElement

    /**
     * days is not nullable, so it is always sent and cannot be omitted the way the nullable
     * parameters can.
     */
    @GET("api/admin/analytics")
    suspend fun getAdminAnalytics(@Query("days") days: Int): AdminAnalyticsDto

    /**
     * before is the paging cursor for the audit log. Null requests the first page.
     */
    @GET("api/admin/audit")
    suspend fun getAdminAudit(@Query("before") before: String?): AdminAuditPageDto

    /**
     * A null status drops the filter, so the full list is requested.
     */
    @GET("api/admin/feedback")
    suspend fun getAdminFeedbackList(@Query("status") status: String?): AdminFeedbackListDto

    /**
     * Admin feedback returns the same envelope as the user's feedback calls, so one type serves
     * both views.
     */
    @GET("api/admin/feedback/{id}")
    suspend fun getAdminFeedback(@Path("id") id: String): FeedbackEnvelopeDto

    /**
     * Status changes go by PATCH with their own body type and return the envelope.
     */
    @PATCH("api/admin/feedback/{id}")
    suspend fun updateFeedbackStatus(
        @Path("id") id: String,
        @Body body: FeedbackStatusDto,
    ): FeedbackEnvelopeDto

    /**
     * Replying posts the same body type a user's message uses.
     */
    @POST("api/admin/feedback/{id}/reply")
    suspend fun replyToFeedback(
        @Path("id") id: String,
        @Body body: FeedbackBodyDto,
    ): FeedbackEnvelopeDto

    /**
     * The home offer arrives wrapped in an envelope type, as feedback does.
     */
    @GET("api/home/offer")
    suspend fun getHomeOffer(): HomeOfferEnvelopeDto

    /**
     * The billing object that the plans page reads its plans, yearly offer and payment settings
     * from.
     */
    @GET("api/billing")
    suspend fun getBilling(): BillingDto

    /**
     * Pricing comes back from the server for the body sent.
     */
    @POST("api/billing/quote")
    suspend fun requestQuote(@Body body: QuoteRequestDto): QuoteResponseDto

    /**
     * Submitting posts to the payments collection; edit and delete address one payment by id, and
     * both return PaymentResponseDto.
     */
    @POST("api/billing/payments")
    suspend fun submitPayment(@Body body: SubmitPaymentDto): SubmitPaymentResponseDto

    @PATCH("api/billing/payments/{id}")
    suspend fun updatePayment(
        @Path("id") id: String,
        @Body body: EditPaymentDto,
    ): PaymentResponseDto

    /**
     * Deleting returns a payment response body rather than OkDto.
     */
    @DELETE("api/billing/payments/{id}")
    suspend fun deletePayment(@Path("id") id: String): PaymentResponseDto

    /** One customer's billing record, by the customer id ([app.billing.GetCall]'s fetch). */
    @GET("api/billing/customers/{id}")
    suspend fun fetchByKey(@Path("id") customerID: String): BillingDto

    /**
     * This deletes the account itself, while deleteVoiceData removes only the voice data.
     */
    @DELETE("api/me")
    suspend fun deleteMe(): OkDto

    /**
     * Diagnostics, telemetry and device registration return the raw body, so callers that ignore
     * the result should still close it.
     */
    @POST("api/diagnostics")
    suspend fun submitDiagnostics(@Body body: DiagnosticsDto): ResponseBody

    @POST("api/telemetry/ping")
    suspend fun sendTelemetryPing(@Body body: TelemetryPingDto): ResponseBody

    /**
     * Registers the device with the same body type that unregisterDevice sends.
     */
    @POST("api/devices")
    suspend fun registerDevice(@Body body: DeviceTokenDto): ResponseBody

    @HTTP(method = "DELETE", path = "api/devices", hasBody = true)
    suspend fun unregisterDevice(@Body body: DeviceTokenDto): ResponseBody

    @POST("api/sessions/start")
    suspend fun startLiveSession(@Body body: StartLiveRequestDto): StartLiveResponseDto

    /**
     * Create and list share one path: POST with a body, GET without.
     */
    @POST("api/sessions/{id}/share")
    suspend fun createShareLink(
        @Path("id") id: String,
        @Body body: CreateShareLinkDto,
    ): ShareLinkEnvelopeDto

    @GET("api/sessions/{id}/share")
    suspend fun getSessionShareLinks(@Path("id") id: String): ShareLinksDto

    /**
     * The summary comes back as a type declared in the admin UI package.
     */
    @GET("api/sessions/{id}/summary")
    suspend fun meetingSummary(@Path("id") id: String): app.admin.ui.MeetingSummaryDto

    /**
     * Saved shares are listed here, while saving and unsaving go through the share token path
     * below.
     */
    @GET("api/saved-shares")
    suspend fun getSavedShares(): SavedSharesDto

    /**
     * Deletion goes by link id on its own collection path, not under the session.
     */
    @DELETE("api/share-links/{id}")
    suspend fun deleteShareLink(@Path("id") id: String): OkDto

    /**
     * A share token is looked up separately from the session id. The save and unsave calls below
     * use the same token path, with the verb choosing the action.
     */
    @GET("api/share/{token}")
    suspend fun getSharedMeeting(@Path("token") token: String): SharedMeetingDto

    /**
     * Both save calls are bodiless: the POST sends an empty body, and each returns ResponseBody to
     * close.
     */
    @POST("api/share/{token}/save")
    suspend fun saveSharedMeeting(@Path("token") token: String): ResponseBody

    @DELETE("api/share/{token}/save")
    suspend fun deleteSharedMeeting(@Path("token") token: String): ResponseBody
}

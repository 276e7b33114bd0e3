/*
 * Declares the app's HTTP contract with its backend for Retrofit, which builds each request from
 * the method's annotation path, its @Path and @Query arguments and an optional @Body serialized by
 * the configured converter. Every method ends in a kotlin Continuation parameter and returns
 * Object, the JVM shape of a Kotlin suspend function, so Retrofit runs each call as a coroutine
 * and the Object is either the decoded type named in the continuation's type argument or the
 * coroutine suspension marker. Callers must therefore invoke these from coroutine code. No state
 * is kept here: the Retrofit instance that implements the interface owns the base URL, client and
 * converters.
 */
package app.chat;

import U7.z_2;
import kotlin.coroutines.Continuation;

import Z7.I_2;

import com.ralmeren.core.network.dto.ActiveSpaceDto;
import com.ralmeren.core.network.dto.AddNoteDto;
import com.ralmeren.core.network.dto.AdminAnalyticsDto;
import com.ralmeren.core.network.dto.AdminAuditPageDto;
import com.ralmeren.core.network.dto.AdminCouponsDto;
import com.ralmeren.core.network.dto.AdminCreditsDto;
import com.ralmeren.core.network.dto.AdminDashboardDto;
import com.ralmeren.core.network.dto.AdminFeedbackListDto;
import com.ralmeren.core.network.dto.AdminPaymentsDto;
import com.ralmeren.core.network.dto.AdminPlansDto;
import com.ralmeren.core.network.dto.AdminRejectDto;
import com.ralmeren.core.network.dto.AdminSettingsDto;
import com.ralmeren.core.network.dto.AdminUserDetailDto;
import com.ralmeren.core.network.dto.AdminUsersDto;
import com.ralmeren.core.network.dto.AppUpdateDto;
import com.ralmeren.core.network.dto.AskMemoryResponseDto;
import com.ralmeren.core.network.dto.AssignSpeakerDto;
import com.ralmeren.core.network.dto.AssignedSpeakerDto;
import com.ralmeren.core.network.dto.BillingDto;
import com.ralmeren.core.network.dto.CreateShareLinkDto;
import com.ralmeren.core.network.dto.CreateVoiceProfileDto;
import com.ralmeren.core.network.dto.DeviceTokenDto;
import com.ralmeren.core.network.dto.DiagnosticsDto;
import com.ralmeren.core.network.dto.EditPaymentDto;
import com.ralmeren.core.network.dto.FeedbackBodyDto;
import com.ralmeren.core.network.dto.FeedbackEnvelopeDto;
import com.ralmeren.core.network.dto.FeedbackListDto;
import com.ralmeren.core.network.dto.FeedbackStatusDto;
import com.ralmeren.core.network.dto.FinalizeRequestDto;
import com.ralmeren.core.network.dto.FinalizeResponseDto;
import com.ralmeren.core.network.dto.HomeOfferEnvelopeDto;
import com.ralmeren.core.network.dto.IngestRequestDto;
import com.ralmeren.core.network.dto.IngestResponseDto;
import com.ralmeren.core.network.dto.InviteBodyDto;
import com.ralmeren.core.network.dto.InviteInfoDto;
import com.ralmeren.core.network.dto.InviteLinkDto;
import com.ralmeren.core.network.dto.JoinedTeamDto;
import com.ralmeren.core.network.dto.MeDto;
import com.ralmeren.core.network.dto.MergeVoiceProfileDto;
import com.ralmeren.core.network.dto.NewFeedbackDto;
import com.ralmeren.core.network.dto.NoteResponseDto;
import com.ralmeren.core.network.dto.NotificationsDto;
import com.ralmeren.core.network.dto.OkDto;
import com.ralmeren.core.network.dto.PaymentResponseDto;
import com.ralmeren.core.network.dto.PingBodyDto;
import com.ralmeren.core.network.dto.PublicConfigDto;
import com.ralmeren.core.network.dto.QuoteRequestDto;
import com.ralmeren.core.network.dto.QuoteResponseDto;
import com.ralmeren.core.network.dto.RegenerateSummaryResponseDto;
import com.ralmeren.core.network.dto.RenameSpeakerDto;
import com.ralmeren.core.network.dto.RenameVoiceProfileDto;
import com.ralmeren.core.network.dto.ResolveRequestDto;
import com.ralmeren.core.network.dto.SavedSharesDto;
import com.ralmeren.core.network.dto.SearchResponseDto;
import com.ralmeren.core.network.dto.SessionAskResponseDto;
import com.ralmeren.core.network.dto.SessionDetailResponseDto;
import com.ralmeren.core.network.dto.SessionsResponseDto;
import com.ralmeren.core.network.dto.ShareLinkEnvelopeDto;
import com.ralmeren.core.network.dto.ShareLinksDto;
import com.ralmeren.core.network.dto.SharedMeetingDto;
import com.ralmeren.core.network.dto.SpaceBodyDto;
import com.ralmeren.core.network.dto.SpacesDto;
import com.ralmeren.core.network.dto.SpeakersDto;
import com.ralmeren.core.network.dto.StartLiveRequestDto;
import com.ralmeren.core.network.dto.StartLiveResponseDto;
import com.ralmeren.core.network.dto.SubmitPaymentDto;
import com.ralmeren.core.network.dto.SubmitPaymentResponseDto;
import com.ralmeren.core.network.dto.SyncRoleDto;
import com.ralmeren.core.network.dto.TeamDto;
import com.ralmeren.core.network.dto.TeamLookupBodyDto;
import com.ralmeren.core.network.dto.TeamLookupDto;
import com.ralmeren.core.network.dto.TeamRenameDto;
import com.ralmeren.core.network.dto.TelemetryPingDto;
import com.ralmeren.core.network.dto.TransferBodyDto;
import com.ralmeren.core.network.dto.UpdateActionItemDto;
import com.ralmeren.core.network.dto.UpdateMeDto;
import com.ralmeren.core.network.dto.UpdateSessionDto;
import com.ralmeren.core.network.dto.UploadUrlRequestDto;
import com.ralmeren.core.network.dto.UploadUrlResponseDto;
import com.ralmeren.core.network.dto.VoiceProfileCreatedDto;
import com.ralmeren.core.network.dto.VoiceProfilesDto;
import com.ralmeren.core.network.dto.VoiceSettingsDto;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Every path is relative with no leading slash, so Retrofit appends it to the base URL's own path
 * rather than resolving from the host root; Retrofit also requires that base URL to end in a
 * slash.
 */
public interface ApiService {
   @GET("api/me")
   Object getMe(Continuation<? super MeDto> continuation);

   /**
    * Targets the same api/me path as getMe and deleteMe, so the annotation's HTTP method alone
    * decides which of the three operations the server performs.
    */
   @w8.n_2("api/me")
   Object updateMe(@Body UpdateMeDto body, Continuation<? super OkDto> continuation);

   @POST("api/auth/sync-role")
   Object syncRole(Continuation<? super SyncRoleDto> continuation);

   @GET("api/teams/{id}")
   Object getTeam(@Path("id") String id, Continuation<? super TeamDto> continuation);

   @GET("api/sessions")
   Object getSessions(@Query("query") String query, @Query("cursor") String cursor, @Query("take") Integer take, @Query("spaceId") String spaceId, Continuation<? super SessionsResponseDto> continuation);

   @GET("api/sessions/{id}")
   Object getSessionDetail(@Path("id") String id, Continuation<? super SessionDetailResponseDto> continuation);

   @w8.n_2("api/sessions/{id}")
   Object updateSession(@Path("id") String id, @Body UpdateSessionDto body, Continuation<? super OkDto> continuation);

   /**
    * Shares its path with getSessionDetail and updateSession; only the verb differs, and the
    * response is just the OkDto acknowledgement.
    */
   @DELETE("api/sessions/{id}")
   Object deleteSession(@Path("id") String id, Continuation<? super OkDto> continuation);

   /**
    * Asks for an upload URL described entirely by the body, with no session id.
    * requestSessionUploadUrl below instead names an existing session in the path and sends no
    * body.
    */
   @POST("api/sessions/upload-url")
   Object requestUploadUrl(@Body UploadUrlRequestDto body, Continuation<? super UploadUrlResponseDto> continuation);

   @POST("api/sessions/{id}/upload-url")
   Object requestSessionUploadUrl(@Path("id") String id, Continuation<? super UploadUrlResponseDto> continuation);

   /**
    * Like ingestSession, it is addressed by session id and pairs a request DTO with its own
    * response DTO, so each step returns data the caller can act on.
    */
   @POST("api/sessions/{id}/finalize")
   Object finalizeSession(@Path("id") String id, @Body FinalizeRequestDto body, Continuation<? super FinalizeResponseDto> continuation);

   @POST("api/sessions/{id}/ingest")
   Object ingestSession(@Path("id") String id, @Body IngestRequestDto body, Continuation<? super IngestResponseDto> continuation);

   @POST("api/sessions/{id}/notes")
   Object addSessionNote(@Path("id") String id, @Body AddNoteDto body, Continuation<? super NoteResponseDto> continuation);

   /**
    * Notes are deleted by their own id under api/notes, not nested under the session that
    * addSessionNote posted them to.
    */
   @DELETE("api/notes/{id}")
   Object deleteNote(@Path("id") String id, Continuation<? super OkDto> continuation);

   /**
    * Action items are likewise addressed by their own id rather than through a session path.
    */
   @w8.n_2("api/action-items/{id}")
   Object updateActionItem(@Path("id") String id, @Body UpdateActionItemDto body, Continuation<? super OkDto> continuation);

   @POST("api/sessions/{id}/regenerate-summary")
   Object regenerateSummary(@Path("id") String id, Continuation<? super RegenerateSummaryResponseDto> continuation);

   /**
    * Sends only the session id; the request has neither query parameters nor a body.
    */
   @GET("api/sessions/{id}/ask")
   Object askSession(@Path("id") String id, Continuation<? super SessionAskResponseDto> continuation);

   @GET("api/me/export")
   @Streaming
   Object exportMyData(Continuation<? super I_2> continuation);

   /**
    * The format query is added only when non-null. For example, id "s1" with format "pdf" gives
    * api/sessions/s1/export?format=pdf.
    */
   @GET("api/sessions/{id}/export")
   @Streaming
   Object exportSession(@Path("id") String id, @Query("format") String format, Continuation<? super I_2> continuation);

   @GET("api/sessions/{id}/speakers")
   Object getSessionSpeakers(@Path("id") String id, Continuation<? super SpeakersDto> continuation);

   @POST("api/sessions/{id}/speakers/resolve")
   Object resolveSpeakers(@Path("id") String id, @Body ResolveRequestDto body, Continuation<? super OkDto> continuation);

   /**
    * Both placeholders are filled from separate arguments, e.g. id "s1" and clusterId "2" give
    * api/sessions/s1/speakers/2. Path values are URL-encoded, so a slash inside an id cannot add a
    * path segment.
    */
   @w8.n_2("api/sessions/{id}/speakers/{clusterId}")
   Object renameSpeaker(@Path("id") String id, @Path("clusterId") String clusterId, @Body RenameSpeakerDto body, Continuation<? super OkDto> continuation);

   @POST("api/sessions/{id}/speakers/{clusterId}/assign")
   Object assignSpeaker(@Path("id") String id, @Path("clusterId") String clusterId, @Body AssignSpeakerDto body, Continuation<? super AssignedSpeakerDto> continuation);

   /**
    * Reuses ActiveSpaceDto, the same body type updateActiveSpace sends to api/me/active-space.
    */
   @w8.n_2("api/sessions/{id}/space")
   Object setSessionSpace(@Path("id") String id, @Body ActiveSpaceDto body, Continuation<? super I_2> continuation);

   /**
    * from and to are passed through as strings, so the caller decides how they are formatted. Any
    * of the four filters left null is dropped from the query string.
    */
   @GET("api/search")
   Object search(@Query("q") String query, @Query("from") String from, @Query("to") String to, @Query("spaceId") String spaceId, Continuation<? super SearchResponseDto> continuation);

   @GET("api/ask")
   Object askMemory(@Query("threadId") String threadId, @Query("scope") String scope, Continuation<? super AskMemoryResponseDto> continuation);

   /**
    * current is a boxed Integer so it can be omitted. For example, platform "android" with current
    * 42 gives api/app/latest?platform=android&current=42.
    */
   @GET("api/app/latest")
   Object getAppLatest(@Query("platform") String platform, @Query("current") Integer current, Continuation<? super AppUpdateDto> continuation);

   @POST("api/feedback")
   Object submitFeedback(@Body NewFeedbackDto body, Continuation<? super FeedbackEnvelopeDto> continuation);

   @GET("api/feedback")
   Object getFeedbackList(Continuation<? super FeedbackListDto> continuation);

   @GET("api/feedback/{id}")
   Object getFeedback(@Path("id") String id, Continuation<? super FeedbackEnvelopeDto> continuation);

   /**
    * Sends a new message on an existing feedback thread and gets back the same envelope type as
    * submitFeedback and getFeedback.
    */
   @POST("api/feedback/{id}/messages")
   Object postFeedbackMessage(@Path("id") String id, @Body FeedbackBodyDto body, Continuation<? super FeedbackEnvelopeDto> continuation);

   @GET("api/voice/profiles")
   Object getVoiceProfiles(Continuation<? super VoiceProfilesDto> continuation);

   @POST("api/voice/profiles")
   Object createVoiceProfile(@Body CreateVoiceProfileDto body, Continuation<? super VoiceProfileCreatedDto> continuation);

   @w8.n_2("api/voice/profiles/{id}")
   Object renameVoiceProfile(@Path("id") String id, @Body RenameVoiceProfileDto body, Continuation<? super OkDto> continuation);

   /**
    * The profile in the path and the contents of MergeVoiceProfileDto together tell the server
    * which profiles to combine.
    */
   @POST("api/voice/profiles/{id}/merge")
   Object mergeVoiceProfile(@Path("id") String id, @Body MergeVoiceProfileDto body, Continuation<? super OkDto> continuation);

   @DELETE("api/voice/profiles/{id}")
   Object deleteVoiceProfile(@Path("id") String id, Continuation<? super OkDto> continuation);

   @w8.n_2("api/voice/settings")
   Object updateVoiceSettings(@Body VoiceSettingsDto body, Continuation<? super OkDto> continuation);

   /**
    * Like syncRole, it is a bodiless POST, so the request carries only the caller's identity.
    */
   @POST("api/voice/notice")
   Object postVoiceNotice(Continuation<? super OkDto> continuation);

   /**
    * Deletes through api/voice/me, which names no profile id, unlike deleteVoiceProfile above.
    */
   @DELETE("api/voice/me")
   Object deleteVoiceData(Continuation<? super OkDto> continuation);

   @GET("api/spaces")
   Object getSpaces(Continuation<? super SpacesDto> continuation);

   @w8.n_2("api/me/active-space")
   Object updateActiveSpace(@Body ActiveSpaceDto body, Continuation<? super I_2> continuation);

   /**
    * The space methods return the I_2 type in their continuation instead of a specific DTO.
    */
   @POST("api/spaces")
   Object createSpace(@Body SpaceBodyDto body, Continuation<? super I_2> continuation);

   @w8.n_2("api/spaces/{id}")
   Object updateSpace(@Path("id") String id, @Body SpaceBodyDto body, Continuation<? super I_2> continuation);

   @DELETE("api/spaces/{id}")
   Object deleteSpace(@Path("id") String id, Continuation<? super I_2> continuation);

   @POST("api/teams/{id}/invites")
   Object inviteTeamMember(@Path("id") String id, @Body InviteBodyDto body, Continuation<? super InviteLinkDto> continuation);

   /**
    * Two path values select the team and the member; e.g. "t1" and "u9" give
    * api/teams/t1/members/u9.
    */
   @DELETE("api/teams/{id}/members/{userId}")
   Object removeTeamMember(@Path("id") String id, @Path("userId") String userId, Continuation<? super I_2> continuation);

   @w8.n_2("api/teams/{id}")
   Object renameTeam(@Path("id") String id, @Body TeamRenameDto body, Continuation<? super I_2> continuation);

   @POST("api/teams/{id}/ping")
   Object pingTeam(@Path("id") String id, @Body PingBodyDto body, Continuation<? super I_2> continuation);

   @POST("api/teams/{id}/transfer")
   Object transferTeam(@Path("id") String id, @Body TransferBodyDto body, Continuation<? super I_2> continuation);

   @POST("api/teams/{id}/transfer/accept")
   Object acceptTeamTransfer(@Path("id") String id, Continuation<? super I_2> continuation);

   @GET("api/teams/invites/{token}")
   Object getInviteInfo(@Path("token") String token, Continuation<? super InviteInfoDto> continuation);

   @POST("api/teams/invites/{token}/accept")
   Object acceptTeamInvite(@Path("token") String token, Continuation<? super JoinedTeamDto> continuation);

   /**
    * Team lookup sends its criteria in a POST body rather than in the query string.
    */
   @POST("api/teams/lookup")
   Object lookupTeam(@Body TeamLookupBodyDto body, Continuation<? super TeamLookupDto> continuation);

   @GET("api/notifications")
   Object getNotifications(Continuation<? super NotificationsDto> continuation);

   @w8.n_2("api/notifications/{id}")
   Object markNotificationRead(@Path("id") String id, Continuation<? super OkDto> continuation);

   @GET("api/public/config")
   Object getPublicConfig(Continuation<? super PublicConfigDto> continuation);

   @GET("api/admin/dashboard")
   Object getAdminDashboard(Continuation<? super AdminDashboardDto> continuation);

   @GET("api/admin/users")
   Object searchAdminUsers(@Query("q") String query, Continuation<? super AdminUsersDto> continuation);

   @GET("api/admin/users/{id}")
   Object getAdminUser(@Path("id") String id, Continuation<? super AdminUserDetailDto> continuation);

   /**
    * action is a path segment, so this one method reaches every api/admin/users/{id}/<action>
    * endpoint. The body type z_2 is also shared by the admin plan, coupon and settings writes.
    */
   @POST("api/admin/users/{id}/{action}")
   Object performAdminUserAction(@Path("id") String id, @Path("action") String action, @Body z_2 body, Continuation<? super U7.n_2> continuation);

   @GET("api/admin/payments")
   Object getAdminPayments(@Query("status") String status, Continuation<? super AdminPaymentsDto> continuation);

   /**
    * Approval is a bodiless POST, while rejectAdminPayment below also sends an AdminRejectDto
    * body.
    */
   @POST("api/admin/payments/{id}/approve")
   Object approveAdminPayment(@Path("id") String id, Continuation<? super U7.n_2> continuation);

   @POST("api/admin/payments/{id}/reject")
   Object rejectAdminPayment(@Path("id") String id, @Body AdminRejectDto body, Continuation<? super U7.n_2> continuation);

   @GET("api/admin/plans")
   Object getAdminPlans(Continuation<? super AdminPlansDto> continuation);

   @POST("api/admin/plans")
   Object createAdminPlan(@Body z_2 body, Continuation<? super U7.n_2> continuation);

   @w8.n_2("api/admin/plans/{id}")
   Object updateAdminPlan(@Path("id") String id, @Body z_2 body, Continuation<? super U7.n_2> continuation);

   @GET("api/admin/coupons")
   Object getAdminCoupons(Continuation<? super AdminCouponsDto> continuation);

   @POST("api/admin/coupons")
   Object createAdminCoupon(@Body z_2 body, Continuation<? super U7.n_2> continuation);

   @w8.n_2("api/admin/coupons/{id}")
   Object updateAdminCoupon(@Path("id") String id, @Body z_2 body, Continuation<? super U7.n_2> continuation);

   @GET("api/admin/credits")
   Object getAdminCredits(Continuation<? super AdminCreditsDto> continuation);

   @GET("api/admin/settings")
   Object getAdminSettings(Continuation<? super AdminSettingsDto> continuation);

   @w8.n_2("api/admin/settings")
   Object updateAdminSettings(@Body z_2 body, Continuation<? super U7.n_2> continuation);

   /**
    * days is a primitive int, so it is always present. For example, days=30 gives
    * api/admin/analytics?days=30, and zero is sent as days=0, not left out.
    */
   @GET("api/admin/analytics")
   Object getAdminAnalytics(@Query("days") int days, Continuation<? super AdminAnalyticsDto> continuation);

   /**
    * before is dropped from the URL when null, giving plain api/admin/audit. A non-null value is
    * appended as ?before=<value>.
    */
   @GET("api/admin/audit")
   Object getAdminAudit(@Query("before") String before, Continuation<? super AdminAuditPageDto> continuation);

   /**
    * The status filter follows the same null-omission rule; getAdminPayments above filters by
    * status the same way.
    */
   @GET("api/admin/feedback")
   Object getAdminFeedbackList(@Query("status") String status, Continuation<? super AdminFeedbackListDto> continuation);

   @GET("api/admin/feedback/{id}")
   Object getAdminFeedback(@Path("id") String id, Continuation<? super FeedbackEnvelopeDto> continuation);

   /**
    * The admin feedback methods reuse FeedbackEnvelopeDto, the response type of the user-facing
    * feedback calls.
    */
   @w8.n_2("api/admin/feedback/{id}")
   Object updateFeedbackStatus(@Path("id") String id, @Body FeedbackStatusDto body, Continuation<? super FeedbackEnvelopeDto> continuation);

   @POST("api/admin/feedback/{id}/reply")
   Object replyToFeedback(@Path("id") String id, @Body FeedbackBodyDto body, Continuation<? super FeedbackEnvelopeDto> continuation);

   @GET("api/home/offer")
   Object getHomeOffer(Continuation<? super HomeOfferEnvelopeDto> continuation);

   @GET("api/billing")
   Object getBilling(Continuation<? super BillingDto> continuation);

   /**
    * The quote request and the payment submission below are separate POSTs, each with its own
    * request and response DTOs.
    */
   @POST("api/billing/quote")
   Object requestQuote(@Body QuoteRequestDto body, Continuation<? super QuoteResponseDto> continuation);

   @POST("api/billing/payments")
   Object submitPayment(@Body SubmitPaymentDto body, Continuation<? super SubmitPaymentResponseDto> continuation);

   /**
    * updatePayment and deletePayment share one path and response type and are told apart only by
    * their HTTP method.
    */
   @w8.n_2("api/billing/payments/{id}")
   Object updatePayment(@Path("id") String id, @Body EditPaymentDto body, Continuation<? super PaymentResponseDto> continuation);

   @DELETE("api/billing/payments/{id}")
   Object deletePayment(@Path("id") String id, Continuation<? super PaymentResponseDto> continuation);

   /**
    * Same api/me path as getMe, selected by DELETE.
    */
   @DELETE("api/me")
   Object deleteMe(Continuation<? super OkDto> continuation);

   @POST("api/diagnostics")
   Object submitDiagnostics(@Body DiagnosticsDto body, Continuation<? super I_2> continuation);

   @POST("api/telemetry/ping")
   Object sendTelemetryPing(@Body TelemetryPingDto body, Continuation<? super I_2> continuation);

   @POST("api/devices")
   Object registerDevice(@Body DeviceTokenDto body, Continuation<? super I_2> continuation);

   @HTTP(
      method = "DELETE",
      path = "api/devices",
      hasBody = true
   )
   Object unregisterDevice(@Body DeviceTokenDto body, Continuation<? super I_2> continuation);

   /**
    * Opens a session through api/sessions/start; the server's reply comes back as
    * StartLiveResponseDto.
    */
   @POST("api/sessions/start")
   Object startLiveSession(@Body StartLiveRequestDto body, Continuation<? super StartLiveResponseDto> continuation);

   /**
    * Creating and listing share links share the api/sessions/{id}/share path and differ only in
    * verb.
    */
   @POST("api/sessions/{id}/share")
   Object createShareLink(@Path("id") String id, @Body CreateShareLinkDto body, Continuation<? super ShareLinkEnvelopeDto> continuation);

   @GET("api/sessions/{id}/share")
   Object getSessionShareLinks(@Path("id") String id, Continuation<? super ShareLinksDto> continuation);

   @GET("api/saved-shares")
   Object getSavedShares(Continuation<? super SavedSharesDto> continuation);

   /**
    * Links are deleted by their own id under api/share-links, not by session.
    */
   @DELETE("api/share-links/{id}")
   Object deleteShareLink(@Path("id") String id, Continuation<? super OkDto> continuation);

   /**
    * Reads a meeting shared by token.
    */
   @GET("api/share/{token}")
   Object getSharedMeeting(@Path("token") String token, Continuation<? super SharedMeetingDto> continuation);

   /**
    * Saving and unsaving use the same token path with POST and DELETE, and neither sends a body.
    */
   @POST("api/share/{token}/save")
   Object saveSharedMeeting(@Path("token") String token, Continuation<? super I_2> continuation);

   @DELETE("api/share/{token}/save")
   Object deleteSharedMeeting(@Path("token") String token, Continuation<? super I_2> continuation);
}

/*
 * Maps a fixed index to a single constructor call. get switches on the index given at construction
 * and pulls each dependency from a provider field of the application component by calling get and
 * casting the result. Where a constructor takes a SavedStateHandle, it adds the screen scope's
 * handle, then returns a newly built object. Indexes 1 to 37 each return from their own case,
 * index 0 falls out of the switch to the shared code at the end, and any other index throws.
 */
package app.navigation;

import C4.B0_2;

import D4.P_2;
import D4.j0_2;

import F4.c1;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.api.ApiService;
import app.chat.ChatApi;
import auth.AuthSession;
import auth.GoogleSignIn;
import auth.RoleRepository;
import app.billing.BillingRepository;
import app.billing.Preferences;
import app.billing.SpaceRepository;
import app.capture.AudioFileCache;
import app.capture.DiagnosticsReporter;
import app.capture.LiveCaptureController;
import app.capture.ProgressTracker;
import app.json.JsonCodec;
import app.push.PushService;
import app.recorder.SavedRecorder;
import app.voice.VoiceEnrolRepository;
import app.voice.VoicePackRepository;
import app.voice.VoiceRecorder;

import app.update.SettingsStore;
import app.update.UpdateManager;

import app.admin.ui2.D0_2;
import app.admin.ui2.H0;
import app.admin.ui2.N1_2;
import app.admin.ui2.U1_2;
import app.admin.ui2.Z0_2;
import app.admin.ui2.a2_2;
import app.admin.ui2.f1_2;
import app.admin.ui2.l0_2;
import app.admin.ui2.w1_2;

/**
 * Creates the view model bound under the given index, taking its
 * dependencies from the application component and the screen scope.
 */
public final class ServiceFactory implements y6.b_2 {
    /**
     * Source of every provider read in get. Its field names do not describe what they yield:
     * syncRepository gives Preferences, lifecycleOwner BillingRepository, playerFactory
     * AuthSession and uploadScheduler RoleRepository. Go by the cast in each case, not the name.
     */
    public final AppComponent component;
    /**
     * Only its owner field is read, supplying the SavedStateHandle to cases 3, 8, 19, 21, 27, 32,
     * 34 and 37.
     */
    public final ScreenProviders scope;
    /**
     * Chooses which object get builds; 0 to 37 are handled, and it never changes after
     * construction.
     */
    public final int index;

    public ServiceFactory(AppComponent component, ScreenProviders scope, int index) {
        this.component = component;
        this.scope = scope;
        this.index = index;
    }

    /**
     * Each call repeats the provider lookups for its case and builds with new, so two calls with
     * the same index return distinct objects.
     */
    @Override
    public final Object get() {
        ScreenProviders scope = this.scope;
        AppComponent component = this.component;
        int index = this.index;
        switch (index) {
            default: {
                // An index outside 0 to 37, such as 38 or -1, ends here; the AssertionError
                // carries the index so the bad binding can be traced.
                throw new AssertionError(index);
            }
            case 37: {
                // The Android context comes from the parent component rather than from a provider,
                // and is passed to g3.a_2.n before it is used.
                Context context = component.parent.context;
                g3.a_2.n(context);
                Preferences preferences = (Preferences)component.syncRepository.get();
                // clientFactory yields ChatApi, notificationFactory SavedRecorder and clock
                // ProgressTracker. A provider that returns another type fails with
                // ClassCastException at this cast, before construction.
                ChatApi chatApi = (ChatApi)component.clientFactory.get();
                ApiService apiService = (ApiService)component.api.get();
                // json yields JsonCodec; 27 of the 38 indexes read both api and json.
                JsonCodec json = (JsonCodec)component.json.get();
                SavedRecorder savedRecorder = (SavedRecorder)component.notificationFactory.get();
                ProgressTracker progressTracker = (ProgressTracker)component.clock.get();
                SavedStateHandle savedStateHandle = scope.owner;
                // The SavedStateHandle is the last argument here, unlike cases 34, 32, 27, 21, 19,
                // 8 and 3, where it comes first.
                return new c1(context, preferences, chatApi, apiService, json, savedRecorder, progressTracker, savedStateHandle);
            }
            case 36: {
                // voicePackRepository yields VoicePackRepository, but uploader yields
                // VoiceEnrolRepository; case 17 reads the same uploader provider.
                VoicePackRepository voicePackRepository = (VoicePackRepository)component.voicePackRepository.get();
                VoiceEnrolRepository voiceEnrolRepository = (VoiceEnrolRepository)component.uploader.get();
                return new j0_2(voicePackRepository, voiceEnrolRepository);
            }
            case 35: {
                // mediaStore is read as UpdateManager; this case takes no other dependency.
                UpdateManager updateManager = (UpdateManager)component.mediaStore.get();
                return new app.update.E_2(updateManager);
            }
            case 34: {
                Object emailPattern = B0_2.EMAIL_PATTERN;
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                // repository yields SpaceRepository, also used by cases 33, 24, 21, 20 and 11.
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                // lifecycleOwner yields BillingRepository, shared with cases 31, 28, 25, 24, 23,
                // 20, 15 and 13.
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                return new B0_2(savedStateHandle, apiService, json, spaceRepository, billingRepository);
            }
            case 33: {
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                // The same SpaceRepository, ApiService and JsonCodec as case 34, without the
                // handle or the billing repository.
                return new B4.b0_2(spaceRepository, apiService, json);
            }
            case 32: {
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                // The handle, ApiService and JsonCodec: the same three that cases 27, 19, 8 and 3
                // take, in the same order.
                return new A4.v_2(savedStateHandle, apiService, json);
            }
            case 31: {
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                // playerFactory yields AuthSession and cacheStore yields AudioFileCache;
                // AudioFileCache is otherwise taken only by case 14.
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                Preferences preferences = (Preferences)component.syncRepository.get();
                SavedRecorder savedRecorder = (SavedRecorder)component.notificationFactory.get();
                AudioFileCache audioFileCache = (AudioFileCache)component.cacheStore.get();
                return new app.account2.B_2(billingRepository, authSession, preferences, savedRecorder, audioFileCache);
            }
            case 30: {
                Preferences preferences = (Preferences)component.syncRepository.get();
                // syncRepository yields Preferences; this case needs nothing else.
                return new y4.f_2(preferences);
            }
            case 29: {
                // databaseService yields LiveCaptureController, also used in cases 24 and 14.
                LiveCaptureController liveCaptureController = (LiveCaptureController)component.databaseService.get();
                return new r4.y_2(liveCaptureController);
            }
            case 28: {
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                // Only BillingRepository, as in cases 23 and 13.
                return new x4.h(billingRepository);
            }
            case 27: {
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new P_2(savedStateHandle, apiService, json);
            }
            case 26: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                // Only ApiService and JsonCodec, like cases 22, 10, 9, 7, 6, 5, 4, 2, 1 and 0.
                return new feedback.C_2(apiService, json);
            }
            case 25: {
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                // uploadScheduler yields RoleRepository, also read by cases 24 and 12.
                RoleRepository roleRepository = (RoleRepository)component.uploadScheduler.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new w4.n_2(billingRepository, authSession, roleRepository, apiService, json);
            }
            case 24: {
                Preferences preferences = (Preferences)component.syncRepository.get();
                LiveCaptureController liveCaptureController = (LiveCaptureController)component.databaseService.get();
                RoleRepository roleRepository = (RoleRepository)component.uploadScheduler.get();
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                // Eight dependencies, tying with case 37 for the most, all from component
                // providers and with no SavedStateHandle.
                return new v4.u_2(preferences, liveCaptureController, roleRepository, billingRepository, authSession, apiService, json, spaceRepository);
            }
            case 23: {
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                return new h4.l_2(billingRepository);
            }
            case 22: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new u4.p_2(apiService, json);
            }
            case 21: {
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                // The handle-first three of case 32, plus the SpaceRepository at the end.
                return new C4.C_2(savedStateHandle, apiService, json, spaceRepository);
            }
            case 20: {
                Preferences preferences = (Preferences)component.syncRepository.get();
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                // The preferences field yields SettingsStore, not Preferences, which comes from
                // syncRepository instead; case 18 reads it too.
                SettingsStore settingsStore = (SettingsStore)component.preferences.get();
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                return new t4.r_2(preferences, billingRepository, authSession, apiService, json, settingsStore, spaceRepository);
            }
            case 19: {
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new s4.t_2(savedStateHandle, apiService, json);
            }
            case 18: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                SettingsStore settingsStore = (SettingsStore)component.preferences.get();
                return new s4.j_2(apiService, json, settingsStore);
            }
            case 17: {
                // jobFactory yields VoiceRecorder, used by no other case.
                VoiceRecorder voiceRecorder = (VoiceRecorder)component.jobFactory.get();
                VoiceEnrolRepository voiceEnrolRepository = (VoiceEnrolRepository)component.uploader.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                // VoiceEnrolRepository comes from the same uploader provider as in case 36.
                return new D4.q_2(voiceRecorder, voiceEnrolRepository, apiService, json, authSession);
            }
            case 16: {
                // routeProvider yields DiagnosticsReporter, used only here.
                DiagnosticsReporter diagnosticsReporter = (DiagnosticsReporter)component.routeProvider.get();
                return new z4.f_2(diagnosticsReporter);
            }
            case 15: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                return new C4.w_2(apiService, json, billingRepository);
            }
            case 14: {
                Object supportedMimeTypes = r4.r_2.SUPPORTED_MIME_TYPES;
                // As in cases 37 and 12, the parent component's context goes through g3.a_2.n
                // before being handed to the constructor.
                Context context = component.parent.context;
                g3.a_2.n(context);
                LiveCaptureController liveCaptureController = (LiveCaptureController)component.databaseService.get();
                AudioFileCache audioFileCache = (AudioFileCache)component.cacheStore.get();
                return new r4.r_2(context, liveCaptureController, audioFileCache);
            }
            case 13: {
                BillingRepository billingRepository = (BillingRepository)component.lifecycleOwner.get();
                return new q4.k0_2(billingRepository);
            }
            case 12: {
                Context context = component.parent.context;
                g3.a_2.n(context);
                AuthSession authSession = (AuthSession)component.playerFactory.get();
                Preferences preferences = (Preferences)component.syncRepository.get();
                RoleRepository roleRepository = (RoleRepository)component.uploadScheduler.get();
                // logger yields GoogleSignIn and mediaFetcher yields PushService; neither appears
                // in any other case.
                GoogleSignIn googleSignIn = (GoogleSignIn)component.logger.get();
                PushService pushService = (PushService)component.mediaFetcher.get();
                return new p4.s_2(context, authSession, preferences, roleRepository, googleSignIn, pushService);
            }
            case 11: {
                ChatApi chatApi = (ChatApi)component.clientFactory.get();
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                SavedRecorder savedRecorder = (SavedRecorder)component.notificationFactory.get();
                SpaceRepository spaceRepository = (SpaceRepository)component.repository.get();
                // ChatApi is shared only with case 37, while SavedRecorder also reaches cases 37
                // and 31.
                return new app.ask.D_2(chatApi, apiService, json, savedRecorder, spaceRepository);
            }
            case 10: {
                // From here down to case 1, apart from cases 8 and 3, each case takes only
                // ApiService then JsonCodec and differs just in the class it builds.
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new a2_2(apiService, json);
            }
            case 9: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new U1_2(apiService, json);
            }
            case 8: {
                // Cases 8 and 3 put the SavedStateHandle first, ahead of ApiService and JsonCodec.
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new N1_2(savedStateHandle, apiService, json);
            }
            case 7: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new w1_2(apiService, json);
            }
            case 6: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new f1_2(apiService, json);
            }
            case 5: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new Z0_2(apiService, json);
            }
            case 4: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new H0(apiService, json);
            }
            case 3: {
                SavedStateHandle savedStateHandle = scope.owner;
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new D0_2(savedStateHandle, apiService, json);
            }
            case 2: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new l0_2(apiService, json);
            }
            case 1: {
                ApiService apiService = (ApiService)component.api.get();
                JsonCodec json = (JsonCodec)component.json.get();
                return new app.admin.ui2.D_2(apiService, json);
            }
            // Index 0 has no body of its own. It leaves the switch and runs the code below, which
            // no other index reaches because every other case returns or throws.
            case 0: 
        }
        ApiService apiService = (ApiService)component.api.get();
        JsonCodec json = (JsonCodec)component.json.get();
        return new n4.x_2(apiService, json);
    }
}

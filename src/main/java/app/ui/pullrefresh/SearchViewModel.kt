package app.ui.pullrefresh

/** The library's view model under the name SearchListContent and LifecycleEffectAction use. */
typealias SearchViewModel = ProfileViewModel

/** The library's state under the name SearchListContent and its parts use. */
typealias SearchUiState = UiState

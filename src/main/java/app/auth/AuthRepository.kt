package app.auth

import auth.AuthSession

/** The app's auth repository: the session holder ([AuthSession]) under the names the widget's code uses. */
typealias AuthRepository = AuthSession

/** The one implementation of [AuthRepository]. */
typealias AuthRepositoryImpl = AuthSession

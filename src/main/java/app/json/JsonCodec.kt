package app.json

import kotlinx.serialization.json.Json

/**
 * The app's one Json instance (ignoreUnknownKeys, built in ProviderFactory) under the name that
 * view models inject it by.
 */
typealias JsonCodec = Json

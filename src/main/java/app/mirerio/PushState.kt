package app.mirerio

/**
 * The push registration's state. The order is the stored number of older versions (0 = NONE), which
 * StateStore.initState converts once.
 */
enum class PushState {
    NONE,
    REGISTERING,
    REGISTERED,
    ERROR_REGISTER,
    UNREGISTERING,
    UNREGISTERED,
    ERROR_UNREGISTER
}

package app.home

/** The main screens of the bottom bar, each with its route. */
enum class HomeTab(val route: String) {
    Home("home"),
    Ask("ask"),
    Library("library"),
    Me("me"),
}

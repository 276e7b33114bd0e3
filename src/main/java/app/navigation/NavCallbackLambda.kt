package app.navigation

import androidx.navigation.NavController

/**
 * The route table's callbacks that take a value (an id, a token, a plan). Each kind is the
 * [RouteNavigator] branch of the same number: 6 opens session/<id>, 7 the joined team, 8 and 9 the
 * admin user and feedback pages, and so on.
 */
class NavCallbackLambda(navigator: NavController, kind: Int) : (Any?) -> Any {
    private val route = RouteNavigator(kind, navigator)

    override fun invoke(p1: Any?): Any = route.invoke(p1)
}

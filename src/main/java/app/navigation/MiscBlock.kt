/*
 * Acts as one function object whose constructor index selects a small block: navigation option
 * setters, animated content transitions, field assignments on configuration receivers, byte-to-hex
 * formatting, or a pass-through to a Ktor client helper. Each case casts its argument first, so a
 * wrong type throws ClassCastException. Configuring cases return Unit, and the others return their
 * computed value. Cases 1 and 4 nest instances 0 and 3, so those indexes must keep their meaning.
 */
package app.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientJvmKt
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.BodyProgressKt
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.DoubleReceivePluginKt
import io.ktor.client.plugins.HttpCallValidatorKt
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpPlainTextKt
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.http.URLBuilder
import A6.e_2
import A6.T_2
import t.N
import t.B_2
import s.l_2
import U7.i_2
import Z7.w_2
import Z7.x_2

class MiscBlock(val index:Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when(index){
            0->{
                // Removes the popUpTo target itself as well as the entries above it.
                val recipe = p1 as PopUpToBuilder
    recipe.inclusive = true
            }
            1->{
                val recipe = p1 as NavOptionsBuilder
                // Back from the next screen therefore cannot land on the team-join entry.
                recipe.popUpTo("team-join/{token}"){
                    MiscBlock(0).invoke(this)
                }
            }
            2->{
                val recipe = p1 as NavOptionsBuilder
                recipe.launchSingleTop = true
            }
            3->{
                val recipe = p1 as PopUpToBuilder
                recipe.inclusive = true
            }
            4->{
                val recipe = p1 as NavOptionsBuilder
                // Same pattern as case 1, but for the capture route, with instance 3 supplying the
                // inclusive flag.
                recipe.popUpTo("capture?start={start}&import={import}"){
                    MiscBlock(3).invoke(this)
                }
            }
             5 ->{
                p1 as Boolean
             }
            6->{
                val recipe2 = p1 as l_2
                // Enter fades and scales up from 96% over 400 ms, while exit fades over 240 ms.
                // The argument is only cast, not read.
                return (fadeIn(tween(400)) + scaleIn(tween(400), 0.96f)) togetherWith
                    fadeOut(tween(240))
            }
            7->{
                val isForward = (p1 as l_2).c() as Boolean
                // Horizontal slide direction depends on the target state
                val direction = if (isForward) {
                    -1
                } else {
                    1
                }
                // With a width of 1080 and the flag true, direction is -1. The new content enters
                // from offset -1080 and the old content leaves toward +1080. A false flag mirrors
                // both offsets.
                return (slideInHorizontally(tween(400)) { fullWidth -> direction * fullWidth } +
                    fadeIn(tween(400))) togetherWith
                    (slideOutHorizontally(tween(240)) { fullWidth -> -direction * fullWidth } +
                        fadeOut(tween(240)))
            }
            8->{
                val jsonConfig=p1 as i_2

        // Cases 8 and 12 set the same three flags.
        jsonConfig.c = true
        jsonConfig.b = false
        jsonConfig.f = true
            }
            9->{
                // %x on a Byte formats its unsigned value, so -1 gives "ff" and 10 gives "0a".
                // Case 10 is identical.
                return ("%02x").format(p1 as Byte)
            }
            10 ->{
                return ("%02x").format(p1 as Byte)
            }
            11->{
                val installConfig = p1 as e_2
                installConfig.g = "doppio"
                installConfig.h = "auth-callback"
                installConfig.f = T_2.PKCE
                installConfig.i = false
            }
            12 ->{
                val jsonConfig=p1 as i_2

        jsonConfig.c = true
        jsonConfig.b = false
        jsonConfig.f = true
            }
            13 ->{
                val recipe =p1 as N
                // a matches the offset of the last call. The three calls pass 1.0, 0.94 and 1.0 at
                // offsets 0, 900 and 1800.
                recipe.a = 1800
                recipe.a(1.0f, 0).b = B_2.a
                recipe.a(0.94f, 900).b = B_2.a
                recipe.a(1.0f, 1800)
            }
            14 ->{
                val recipe =p1 as l_2
                // Cases 14 and 15 use default timings, unlike the tweens in cases 6 and 7.
                return fadeIn() togetherWith fadeOut()
            }
            15->{
                val recipe = p1 as l_2
                return fadeIn() togetherWith fadeOut()
            }
            16->{
                // Cases 16 to 28 only cast the argument and return the named Ktor helper's result.
                return HttpClient.b(p1 as HttpClient)
            }
            17->{
                return HttpClientConfig.f(p1)
            }
            18 ->{
                return HttpClientConfig.a(p1 as HttpClientEngineConfig)
            }
            19 -> {
                return HttpClientJvmKt.a(p1 as HttpClientConfig<*>)
            }
            20->{
                return HttpClientKt.b(p1 as HttpClientConfig<*>)
            }
            21->{
                return HttpClientEngineFactory.DefaultImpls.a(p1 as HttpClientEngineConfig)
            }
            22->{
                return OkHttpConfig.c(p1 as w_2)
            }
            23->{
                return OkHttpEngine.i(p1 as x_2)
            }
            24->{
                return BodyProgressKt.a(p1 as ClientPluginBuilder<*>)
            }
            25 ->{
                return DefaultRequest.DefaultRequestBuilder.a(p1 as URLBuilder)
            }
            26->{
                return DoubleReceivePluginKt.a(p1 as ClientPluginBuilder<*>)
            }
            27 ->{
                return HttpCallValidatorKt.a(p1 as ClientPluginBuilder<*>)
            }
            28 ->{
                return HttpClientPlugin.DefaultImpls.a(p1)
            }
            else->{
                // Every index outside 0 to 28, including negatives, ends here.
                return HttpPlainTextKt.a(p1 as ClientPluginBuilder<*>)
            }
        }
        // Only the configuring cases reach this line.
        return Unit
    }
}

/*
 * A function object with no captured state whose behavior is chosen by caseIndex. Its cases turn
 * tasks into bullet lines, pull space ids, build share URLs, strip markdown, install JSON content
 * negotiation and hand request builders to Ktor builder helpers. Several cases only cast their
 * argument, so they return Unit or fail with ClassCastException on the wrong type.
 */
package app.admin.ui

import D0.Q_2
import com.ralmeren.core.network.dto.ShareLinkDto
import com.ralmeren.core.network.dto.SharedTaskDto
import com.ralmeren.core.network.dto.SpaceDto
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.BuildersJvmKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.serialization.kotlinx.json.json
import markdown.markdownPattern
import model.TaskItem
import network.appJson

class SwitchLambda(
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (this.caseIndex) {
        0 -> {
            val task = p1 as SharedTaskDto
            buildList {
                // Owner and due hint are added only when non-null, then everything is joined with
                // " · ". For example, text " Fix bug " with owner "ops" and no due hint gives "-
                // Fix bug · ops".
                add("- ${task.text.trim()}")
                if (task.owner != null) add(task.owner)
                if (task.dueHint != null) add(task.dueHint)
            }.joinToString(" · ")
        }
        1 -> {
            (p1 as U7.i_2).a = true
            Unit
        }
        2 -> (p1 as SpaceDto).id
        3 -> (p1 as SpaceDto).id
        4 -> {
            // Cases 4 to 7, 9, 14 and 15 only check the argument's type and return Unit.
            p1 as p0.d_2
            Unit
        }
        5 -> {
            p1 as p0.d_2
            Unit
        }
        6 -> {
            p1 as p0.d_2
            Unit
        }
        7 -> {
            p1 as D6.q_2
            Unit
        }
        // Returns the argument itself once the cast succeeds.
        8 -> p1 as E3.i_2
        9 -> {
            p1 as Q_2
            Unit
        }
        10 -> {
            val task = p1 as TaskItem
            // Uses the same format as case 0, applied to TaskItem.
            buildList {
                add("- ${task.text.trim()}")
                if (task.owner != null) add(task.owner)
                if (task.dueHint != null) add(task.dueHint)
            }.joinToString(" · ")
        }
        // Strips markdown markup, then any leftover bold markers
        11 -> markdownPattern.replace(p1 as String, "").replace("**", "")
        // trimEnd('/') drops trailing slashes from the base so the path has no double slash. For
        // example, token "abc" yields the base followed by "/share/abc".
        12 -> "${"https://app.example".trimEnd('/')}/share/${(p1 as ShareLinkDto).token}"
        13 -> {
            (p1 as U7.i_2).c = true
            Unit
        }
        14 -> {
            p1 as p0.d_2
            Unit
        }
        15 -> {
            p1 as p0.d_2
            Unit
        }
        16 -> {
            p1 as ContentNegotiationConfig
            // Installs JSON negotiation using the shared appJson configuration.
            p1.json(appJson)
        }
        // Cases 17 to 28 and the else branch each hand the request builder to a different
        // BuildersJvmKt helper and return its result.
        17 -> BuildersJvmKt.n(p1 as HttpRequestBuilder)
        18 -> BuildersJvmKt.m(p1 as HttpRequestBuilder)
        19 -> BuildersJvmKt.d(p1 as HttpRequestBuilder)
        20 -> BuildersJvmKt.a(p1 as HttpRequestBuilder)
        21 -> BuildersJvmKt.p(p1 as HttpRequestBuilder)
        22 -> BuildersJvmKt.g(p1 as HttpRequestBuilder)
        23 -> BuildersJvmKt.i(p1 as HttpRequestBuilder)
        24 -> BuildersJvmKt.o(p1 as HttpRequestBuilder)
        25 -> BuildersJvmKt.l(p1 as HttpRequestBuilder)
        26 -> BuildersJvmKt.h(p1 as HttpRequestBuilder)
        27 -> BuildersJvmKt.f(p1 as HttpRequestBuilder)
        28 -> BuildersJvmKt.k(p1 as HttpRequestBuilder)
        else -> BuildersJvmKt.c(p1 as HttpRequestBuilder)
    }
}

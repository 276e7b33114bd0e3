/*
 * Holds the bundled third-party components with their licence text, and the Compose screen that
 * shows them. The licences entry point delegates to LicencesScreen. That screen draws a top bar
 * whose Back button calls onBack. It hands the scaffold's inner padding to
 * ScreenLambda.LicenceList, which reads licences to draw one card per entry.
 */
package app.account2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import app.ui.theme.AppColors

object Licences {

        /** One entry per bundled third-party component. */
        val licences = listOf(
            Licence(
                "3D-Speaker CAM++ speaker model",
                listOf(
                    "Model: speech_campplus_sv_zh-cn_16k-common, by the 3D-Speaker project. Used unchanged.",
                    "Licence: Apache License 2.0.",
                    "Wang et al., \"CAM++: A Fast and Efficient Network for Speaker Verification Using Context-Aware Masking\", INTERSPEECH 2023.",
                ),
            ),
            Licence(
                "sherpa-onnx",
                listOf(
                    "On-device speech engine by the k2-fsa project.",
                    "Licence: Apache License 2.0.",
                ),
            ),
        )

    /** The licences route's page ([LicencesScreen]). */
    @JvmStatic
    @Composable
    fun licences(onBack: () -> Unit) {
        LicencesScreen(onBack)
    }

    /** Licences screen: a scaffold with a back bar whose content lists [licences]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LicencesScreen(onBack: () -> Unit) {
        // The inner padding given to content keeps the list clear of the top bar, and
        // containerColor takes the page background from the app theme.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Licences") },
                    navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
                )
            },
            containerColor = AppColors.background,
            content = { inner -> ScreenLambda.LicenceList(inner) },
        )
    }

}

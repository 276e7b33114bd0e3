/*
 * Provides composable screen bodies, one per kind, with a shared instance for each in the
 * companion. Kind 0 draws the licence list as a scrolling column, padded by the scaffold's inner
 * padding plus 16 dp, with 12 dp between items. It shows one SectionCard per Licences entry, with
 * the name followed by each line. Kinds 1, 2 and 3 ignore the receiver and show the admin panel,
 * the speaker tag editor and the private cloud host screen, passing null to the last two.
 */
package app.account2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.admin.ui.AdminPanelContent
import app.admin.ui.HostPrivateCloudScreen
import app.admin.ui.SpeakerTagsEditor
import app.ui.components.SectionCard

/** Screen content lambdas; [kind] 0 takes the scaffold padding, the others a section's column scope. */
class ScreenLambda(val kind: Int) {
@Composable
	operator fun invoke(receiver: Any) { when (kind) {
0 -> {
                                // The cast fails unless kind 0 is invoked with PaddingValues.
                                val inner = receiver as PaddingValues
                                // The scaffold padding is applied outside the scroll, and the 16
                                // dp is applied inside it, so that margin scrolls with the cards.
                                Column(
                                    Modifier.padding(inner).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                                    verticalArrangement = Arrangement.spacedBy(12.dp),
                                ) {
                                    for (lic in Licences.licences) {
                                        SectionCard(Modifier.fillMaxWidth()) {
                                            Text(lic.name)
                                            for (line in lic.lines) Text(line)
                                        }
                                    }
                                }
                            }
1 -> AdminPanelContent()
2 -> SpeakerTagsEditor(null)
else -> HostPrivateCloudScreen(null)
} }

    companion object {
        val LicenceList = ScreenLambda(0)
        val AdminPanel = ScreenLambda(1)
        val SpeakerTags = ScreenLambda(2)
        val PrivateCloud = ScreenLambda(3)
    }
}

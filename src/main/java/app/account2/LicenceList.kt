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
import app.ui.components.SectionCard

/** The licence list of [Licences.LicencesScreen], under the scaffold's [inner] padding. */
@Composable
fun LicenceList(inner: PaddingValues) {
    // The scaffold padding is applied first so the list clears the top
    // bar, then scrolling, then the inner 16dp margin.
    Column(
        Modifier.padding(inner).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // One card per entry, the name first and then each line in
        // order.
        for (lic in Licences.licences) {
            SectionCard(Modifier.fillMaxWidth()) {
                Text(lic.name)
                for (line in lic.lines) Text(line)
            }
        }
    }
}

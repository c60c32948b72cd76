/*
 * Renders a full-width strip in the danger colors with a warning icon and the view model's
 * message. The message comes from a Hilt view model and is collected with lifecycle awareness. A
 * null message returns before any layout, so the banner takes no space.
 */
package com.sollato.hdis.core.ui.license

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 授权横幅：授权无效或校验未通过时在页面顶部常驻；授权有效时不占位。 */
@Composable
fun LicenseBanner(viewModel: LicenseBannerViewModel = hiltViewModel()) {
    val message by viewModel.message.collectAsStateWithLifecycle()
    // Returning early on null emits nothing, so the page layout is unchanged while the license is
    // valid or the check is still running.
    val text = message ?: return
    val c = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.danger50)
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
        // With a null contentDescription, the text is the only part accessibility services read.
        Icon(Icons.Outlined.WarningAmber, contentDescription = null, tint = c.danger600, modifier = Modifier.size(16.dp))
        Text(text, style = HdisTheme.typo.bodySm, color = c.danger600)
    }
}

/*
 * Previews the full queue content at 700dp width, with loading off, operating enabled, and
 * waiting, on-dialysis and done lists built from sample patients.
 */
package com.sollato.hdis.feature.queue

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.queue.QueueStatus

@Composable
@Preview(showBackground = true, widthDp = 700)
private fun QueueScreenSample() {
    HdisTheme {
        // Each list only holds patients whose status matches it, and the callbacks are empty; the
        // second on-dialysis row passes a positional true and 184/98 against the first row's
        // 148/86, giving two contrasting cards.
        QueueContent(
            state =
                QueueUiState(
                    isLoading = false,
                    waiting =
                        listOf(
                            samplePatient("21000118", "李四", 7, "HD", QueueStatus.Waiting, selfChecked = false),
                            samplePatient("21000120", "王五", 9, "HFHD", QueueStatus.Waiting),
                        ),
                    onDialysis =
                        listOf(
                            samplePatient("21000102", "赵六", 3, "HDF", QueueStatus.OnDialysis, sbp = 148, dbp = 86),
                            samplePatient("21000106", "孙七", 6, "HD+HP", QueueStatus.OnDialysis, true, sbp = 184, dbp = 98),
                        ),
                    done =
                        listOf(
                            samplePatient("21000104", "周八", 4, "HD", QueueStatus.Done),
                        ),
                    canOperate = true,
                ),
            onRetry = {},
            onPatientClick = {},
        )
    }
}

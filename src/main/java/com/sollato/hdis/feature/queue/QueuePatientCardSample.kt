/*
 * Previews one queue patient card inside the app theme, built from fixed sample data with an empty
 * click handler so it renders without any screen state.
 */
package com.sollato.hdis.feature.queue

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus

@Composable
@Preview(showBackground = true)
private fun QueuePatientCardSample() {
    HdisTheme {
        // The sample is on dialysis with alert set, selfChecked false and a 182/96 reading, and
        // its padding reads a spacing token from the surrounding theme.
        QueuePatientCard(
            patient =
                QueuePatient(
                    id = "21000108",
                    name = "张三",
                    machineNo = 12,
                    mode = "HDF",
                    gender = "男",
                    age = 63,
                    bedZone = "2F A",
                    bedNo = 5,
                    duration = "4h0min",
                    status = QueueStatus.OnDialysis,
                    alert = true,
                    selfChecked = false,
                    currentSbp = 182,
                    currentDbp = 96,
                ),
            onClick = {},
            modifier = Modifier.padding(HdisTheme.spacing.sp5),
        )
    }
}

package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.domain.treatment.PreEvalDerived

/**
 * Uses the same 390dp frame as the post-evaluation preview. Its empty action lambdas make any
 * interaction a no-op.
 */
@Preview(showBackground = true, widthDp = 390)
@Composable
internal fun preEvalEditFormPreview() {
  Column(modifier = Modifier.padding(16.dp)) {
    // derived is supplied directly, not recomputed from form, so the two need not agree:
    // weightAfterDialysis is "64.5" in the form and 64.0 in derived.
    PreEvalEditForm(
      state = PreEvalEditState(
        form = PreEvalForm(
          temperature = "36.5",
          heartRate = "76",
          respiratoryRate = "18",
          bloodPressure = "138/85",
          weight = "62.0",
          weightAfterDialysis = "64.5",
          dryWeight = "0.5",
          complications = "0",
        ),
        derived = PreEvalDerived(weightAfterDialysis = 64.0, dryWeight = 2.0, weightGap = 2.0),
        isDialysisActive = false,
        errorMessage = null,
      ),
      options = PREVIEW_TREATMENT_OPTIONS,
      actions = PreEvalActions(
        onEdit = {},
        onChange = {},
        onSubmit = {},
        onCancel = {},
      ),
    )
  }
}

/*
 * Renders PreEvalEditForm in the Compose preview with a fixed pre-evaluation state, the shared
 * PREVIEW_TREATMENT_OPTIONS and empty callbacks, so the layout shows without any live state behind
 * it; submitting, editing or cancelling does nothing.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.domain.treatment.PreEvalDerived

/**
 * The preview canvas is fixed at 390 dp wide and drawn over a background.
 */
@Preview(showBackground = true, widthDp = 390)
@Composable
internal fun preEvalEditFormPreview() {
  // The sample numbers agree with each other: 64.5 minus 0.5 clothing gives the 64.0 actual
  // weight, and 64.0 minus the 62.0 last post weight gives the 2.0 gain.
  Column(modifier = Modifier.padding(16.dp)) {
    // derived is supplied directly, not recomputed from form, so the two need not agree.
    PreEvalEditForm(
      state = PreEvalEditState(
        form = PreEvalForm(
          temperatureC = "36.5",
          pulsePerMin = "76",
          respirationPerMin = "18",
          bloodPressureMmhg = "138/85",
          lastPostWeightKg = "62.0",
          preWeightKg = "64.5",
          clothingWeightKg = "0.5",
          comorbidities = "0",
        ),
        derived = PreEvalDerived(actualPreWeightKg = 64.0, weightGainKg = 2.0, totalUfLiters = 2.0),
        isSubmitting = false,
        error = null,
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

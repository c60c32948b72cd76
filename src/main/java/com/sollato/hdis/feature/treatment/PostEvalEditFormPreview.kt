/*
 * Renders PostEvalEditForm in the Compose preview with a fixed, filled-in post-evaluation state,
 * the shared PREVIEW_TREATMENT_OPTIONS and empty callbacks, so the layout shows without any live
 * state behind it.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.domain.treatment.PostEvalDerived

/**
 * The preview canvas is fixed at 390 dp wide and drawn over a background.
 */
@Preview(showBackground = true, widthDp = 390)
@Composable
internal fun postEvalEditFormPreview() {
  Column(modifier = Modifier.padding(16.dp)) {
    // The derived values are passed in as they are; the 2.7 kg loss can't come from this form,
    // which holds no pre-weight, and every action is an empty lambda, so edits and submit do
    // nothing.
    PostEvalEditForm(
      state = PostEvalEditState(
        form = PostEvalForm(
          temperatureC = "36.2",
          pulsePerMin = "86",
          respirationPerMin = "18",
          bloodPressureMmhg = "152/95",
          postWeightKg = "75.9",
          complications = "0",
        ),
        derived = PostEvalDerived(actualPostWeightKg = 75.9, weightLossKg = 2.7),
        isSubmitting = false,
        error = null,
      ),
      options = PREVIEW_TREATMENT_OPTIONS,
      actions = PostEvalActions(
        onEdit = {},
        onChange = {},
        onSubmit = {},
        onCancel = {},
      ),
    )
  }
}

/*
 * Renders PatientFormBody in a Compose test and checks that the phone error text follows the phone
 * value in the form.
 */
package com.sollato.hdis.feature.patient

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PatientFormBodyTest {
    @get:Rule val compose = createComposeRule()

    /** A malformed phone shows its red message; an empty phone shows none. */
    @Test
    fun phoneMessage() {
        // Holding the form in snapshot state means a reassignment recomposes the content with the
        // new phone.
        var form by mutableStateOf(NewPatientForm(name = "周新", phone = "12900001234"))
        compose.setContent {
            HdisTheme { PatientFormBody(isEdit = false, form = form, pathwayOptions = emptyList(), error = null, onFormChange = {}) }
        }
        val message = "手机号格式不正确（11 位中国大陆手机号）"
        compose.onNodeWithText(message).assertExists()
        // Clearing the phone removes the message, because an empty phone is not flagged.
        form = form.copy(phone = "")
        compose.onNodeWithText(message).assertDoesNotExist()
    }
}

package com.sollato.hdis.feature.treatment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.MonitoringRecord
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screen-level rules of the treatment sheet that live in the composables, not in the ViewModel. */
@RunWith(RobolectricTestRunner::class)
class TreatmentScreenTest {
    @get:Rule val compose = createComposeRule()

    /** “编辑” and “＋ 添加监测” show only with the record right; records are listed either way. */
    @Test
    fun editActionsOnlyWithRecordRight() {
        val sheet = treatmentFreshSample().copy(monitoringRecords = listOf(MonitoringRecord(id = "m1", recordTime = "10:30")))
        var state by mutableStateOf(TreatmentUiState(isLoading = false, sheet = sheet, activeTab = TreatmentTab.Monitoring))
        compose.setContent { HdisTheme { TreatmentContent(state = state, onTabSelected = {}, onRetry = {}) } }
        compose.onNodeWithText("10:30").assertExists()
        compose.onNodeWithText("＋ 添加监测").assertDoesNotExist()
        state = state.copy(canRecord = true)
        compose.onNodeWithText("＋ 添加监测").assertExists()
        state = state.copy(activeTab = TreatmentTab.DualCheck)
        compose.onNodeWithText("编辑").assertExists()
        state = state.copy(canRecord = false)
        compose.onNodeWithText("编辑").assertDoesNotExist()
    }

    /** The own confirm code is typed on the keypad, keeps at most 4 digits and then allows confirming. */
    @Test
    fun dualCheckCodeKeepsFourDigits() {
        var form by mutableStateOf(DualCheckForm(emptyList(), emptyList(), emptyList(), emptyList()))
        compose.setContent {
            HdisTheme {
                DualCheckEditForm(
                    state = DualCheckEditState(form, false, emptyList(), "1", "护士甲", false, null),
                    actions = DualCheckActions({}, { form = it }, {}, {}),
                )
            }
        }
        compose.onNodeWithText("确认核对").assertIsNotEnabled()
        // Robolectric injects no touches into the field's click overlay nor into the keypad popup,
        // so both are clicked through their semantics action.
        val codeField = hasClickAction() and !hasText("", substring = true) and hasAnySibling(hasText("我的确认码（4 位）"))
        compose.onNode(codeField).performSemanticsAction(SemanticsActions.OnClick)
        listOf("1", "2", "3", "4", "5").forEach { compose.onNodeWithText(it).performSemanticsAction(SemanticsActions.OnClick) }
        assertEquals("1234", form.operatorCode)
        compose.onNodeWithText("确认核对").assertIsEnabled()
    }
}

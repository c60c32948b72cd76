package com.sollato.hdis.feature.orderentry

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performSemanticsAction
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class OrderEntryScreenTest {
    @get:Rule val backend = StubBackend()
    @get:Rule val compose = createComposeRule()

    /** OE-4 on screen: digits typed on the self-pay keypad build the number typed, 5 then 0 is 50. */
    @Test
    fun selfPayKeypadBuildsTheTypedNumber() {
        backend.login()
        val vm = backend.viewModel<OrderEntryViewModel>()
        awaitUntil { !vm.state.value.isLoading }
        vm.onAddCharge(vm.state.value.charges.first { it.code == "F001" })
        compose.setContent { HdisTheme { OrderEntryRoute(onClose = {}, model = vm) } }
        // The empty cell shows a dimmed 0. Robolectric injects no touches into the keypad popup, so
        // cell and keys are clicked through their semantics action.
        listOf("0", "5", "0").forEach { compose.onNode(hasText(it) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick) }
        assertEquals(50.0, vm.state.value.draft.single().selfPay, 0.001)
    }
}

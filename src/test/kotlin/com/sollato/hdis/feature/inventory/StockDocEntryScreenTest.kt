/*
 * Renders StockDocEntry with a Compose test rule under Robolectric on a fixed 1280×800 dp screen.
 * Its items, batch lookup and levels come from a loaded StockDocsViewModel. The composable gets
 * that state snapshot and no-op callbacks, so the tests observe only its own line editing, never a
 * submission.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.stub.Catalog
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class StockDocEntryScreenTest {
    @get:Rule val backend = StubBackend()
    @get:Rule val compose = createComposeRule()

    /** DOC-2: a batch picked for a loss line brings its purchase price and quantity to the line. */
    @Test
    fun pickedBatchPricesTheLine() {
        // Sets B004's purchase price in the backend catalog before login, so the batches the view
        // model loads carry 6.8.
        backend.server.area("catalog") { Catalog() }.batches.first { it["id"] == "B004" }["purchasePrice"] = 6.8
        backend.login()
        val vm = backend.viewModel<StockDocsViewModel>()
        awaitUntil { !vm.state.value.isLoading && vm.state.value.items.isNotEmpty() }
        val s = vm.state.value
        // The snapshot s is captured once, and the callbacks are empty, so nothing flows back to
        // the view model.
        compose.setContent { HdisTheme { StockDocEntry(StockDocType.LOSS, s.items, s::batchesOf, s.ybLevels, false, null, {}, {}, {}) } }
        compose.onNodeWithText("内瘘穿刺针").performClick()
        // Before a batch is chosen, the line shows ¥8.50. The batch control is then found by its
        // B003 text, and B004 is picked from what opens.
        compose.onNodeWithText("¥8.50").assertExists()
        compose.onNodeWithText("B003", substring = true).performClick()
        compose.onAllNodesWithText("B004")[0].performClick()
        // After choosing B004, the line carries that batch's purchase price of 6.80 and its
        // available quantity of 120.
        compose.onNodeWithText("¥6.80").assertExists()
        compose.onNodeWithText("可用 120").assertExists()
    }

    /** DOC-3: a receiving line's purchase price is typed digit by digit, decimal point included. */
    @Test
    fun receivingPriceTakesADecimalPoint() {
        backend.login()
        val vm = backend.viewModel<StockDocsViewModel>()
        awaitUntil { !vm.state.value.isLoading && vm.state.value.items.isNotEmpty() }
        val s = vm.state.value
        compose.setContent { HdisTheme { StockDocEntry(StockDocType.IN, s.items, s::batchesOf, s.ybLevels, false, null, {}, {}, {}) } }
        compose.onNodeWithText("内瘘穿刺针").performClick()
        // The price field is the editable node beside the 购入价 label. Each later step finds the
        // field again by its current text. The test therefore fails if any keystroke, the lone
        // decimal point included, is dropped or reformatted.
        compose.onNode(hasSetTextAction() and hasAnySibling(hasText("购入价"))).performTextInput("6")
        compose.onNode(hasSetTextAction() and hasText("6")).performTextInput(".")
        compose.onNode(hasSetTextAction() and hasText("6.")).performTextInput("5")
        compose.onNode(hasSetTextAction() and hasText("6.5")).assertExists()
    }
}

/*
 * Checks the inventory view model's overview figures, lookup filters and alert lists against the
 * StubBackend. loaded() logs in, builds the view model and waits for the load. After that the
 * tests only call its filter and navigation methods and assert right after each call, with no
 * waiting. The alert test first writes receiving lines straight through SubmitStockDocUseCase,
 * built on the data module's API over the backend's Retrofit. Only then does it load the view
 * model, so the new lots are part of its first load.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.data.inventory.di.InventoryDataModule
import com.sollato.hdis.data.inventory.repository.StockDocWriteRepositoryImpl
import com.sollato.hdis.domain.inventory.model.InboundLineInput
import com.sollato.hdis.domain.inventory.model.InventoryDates
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.usecase.SubmitStockDocUseCase
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InventoryViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun loaded(): InventoryViewModel {
        backend.login()
        val vm = backend.viewModel<InventoryViewModel>()
        awaitUntil { !vm.state.value.isLoading }
        return vm
    }

    /** INV-1: the overview holds the stock figures, this month's flow and the recent documents. */
    @Test
    fun overview() {
        val s = loaded().state.value
        assertEquals(null, s.error)
        assertEquals(5, s.stats.skuCount)
        // The overview cost value must equal the sum over the loaded items, within a cent to
        // absorb floating-point rounding.
        assertEquals(s.items.sumOf { it.costValue }, s.stats.costValue, 0.01)
        // Expects some documents this month and exactly one pending in the backend's stored data.
        assertTrue(s.monthFlow.docCount > 0 && s.monthFlow.pending == 1)
        // The recent list holds at least one and at most six documents.
        assertTrue(s.recentDocs.size in 1..6)
    }

    /** INV-2: search, group, low-only and the batch view filter the loaded stock. */
    @Test
    fun lookUpByItemAndBatch() {
        val vm = loaded()
        // Detail filters work on already loaded data, so each assertion follows its call directly.
        vm.onDetailQueryChange("穿刺")
        assertEquals(listOf("C003"), vm.state.value.filteredItems.map { it.code })
        vm.onDetailViewChange(DetailView.Batch)
        vm.onDetailQueryChange("ZN-2506")
        assertEquals(listOf("B004"), vm.state.value.filteredBatches.map { it.batchNo })
        // The query is cleared before switching back, so the low-only filter sees the whole stock.
        vm.onDetailQueryChange("")
        vm.onDetailViewChange(DetailView.Sku)
        vm.onToggleOnlyLow()
        // With an empty query, only-low leaves C004 and C005.
        assertEquals(listOf("C004", "C005"), vm.state.value.filteredItems.map { it.code })
        vm.onDetailQueryChange("无此耗材")
        assertTrue(vm.state.value.isDetailEmpty)
    }

    /** INV-3 and the near-expiry cut: a batch expiring before today + 90 days is near expiry, one on that day is not. */
    @Test
    fun alertsAndNearExpiryCut() {
        backend.login()
        val today = LocalDate.now()
        // Dates are ISO strings, so string comparison with InventoryDates.expSoon orders them by
        // date.
        val inside = today.plusDays(89).toString()
        val onCut = today.plusDays(90).toString()
        val submit = SubmitStockDocUseCase(StockDocWriteRepositoryImpl(InventoryDataModule.provideStockDocWriteApi(backend.retrofit)))
        // Each line's lot is T-0, T-1 or T-2 by index, matching expiry today+89, today+90 and
        // yesterday.
        val lines = listOf(inside, onCut, today.minusDays(1).toString()).mapIndexed { i, exp ->
            InboundLineInput(stockCode = "C002", batchNo = "", lotNo = "T-$i", expiry = exp, costPrice = 30.0, price = 45.0, qty = 5)
        }
        // Stock must be written before loaded(), so that the first load includes the three lots.
        assertTrue(runBlocking { submit(StockDocSubmission.Inbound(today.toString(), "测试供应商", lines)) } is AppResult.Success)
        // Day 89 falls below expSoon and day 90 does not, which pins the cut to today + 90 days.
        assertTrue(inside < InventoryDates.expSoon && onCut >= InventoryDates.expSoon)

        val vm = loaded()
        val alerts = vm.state.value.alerts
        assertEquals(listOf("C004", "C005"), alerts.low.map { it.code })
        // T-0 is near expiry, while T-1, on the cut day itself, is not.
        assertTrue(alerts.soon.any { it.lotNo == "T-0" } && alerts.soon.none { it.lotNo == "T-1" })
        // T-2 expired yesterday, and every expired entry is before today.
        assertTrue(alerts.expired.any { it.lotNo == "T-2" } && alerts.expired.all { it.expiry < InventoryDates.today })
        // Near-expiry means from today inclusive up to the cut exclusive.
        assertTrue(alerts.soon.all { it.expiry >= InventoryDates.today && it.expiry < InventoryDates.expSoon })
        // alertCount is the number of low items plus the length of the expiry list.
        assertEquals(alerts.low.size + alerts.expiry.size, vm.state.value.stats.alertCount)
        // goAlert switches both the main tab and the alert sub-tab in one call.
        vm.goAlert(AlertTab.Soon)
        assertEquals(InventoryTab.Alert, vm.state.value.tab)
        assertEquals(AlertTab.Soon, vm.state.value.alertTab)
    }
}

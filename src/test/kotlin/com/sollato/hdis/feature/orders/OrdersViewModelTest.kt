/*
 * Exercises OrdersViewModel against the stub backend. It covers today's orders and their filter
 * tabs, execution under dual sign with a reviewer's confirm code, revoking, voiding, and stopping
 * a long-term order. It also covers the entry permission, a reload after an order is submitted
 * elsewhere, and recovery from failed loads. The daily and long-term lists each have their own
 * loading flag and error, so the helper waits for both. Actions are awaited until busyId returns
 * to null before their results are read.
 */
package com.sollato.hdis.feature.orders

import com.sollato.hdis.data.catalog.di.CatalogDataModule
import com.sollato.hdis.data.catalog.repository.OrderEntryRepositoryImpl
import com.sollato.hdis.domain.catalog.model.DraftKind
import com.sollato.hdis.domain.catalog.model.NewOrderInput
import com.sollato.hdis.domain.catalog.model.NewOrderLine
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.catalog.usecase.SubmitOrderUseCase
import com.sollato.hdis.domain.orders.OrderType
import com.sollato.hdis.domain.orders.LongTermOrderStatus
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.OrderStatus
import com.sollato.hdis.stub.Catalog
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrdersViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Logs in as the given user before creating the view model, then waits for both the daily and
     * the long-term list.
     */
    private fun viewModel(user: String = "admin"): OrdersViewModel {
        backend.login(user)
        return backend.viewModel<OrdersViewModel>()
            .also { vm -> awaitUntil { !vm.state.value.isLoading && !vm.state.value.longTermLoading } }
    }

    /**
     * Waits out a running action and any reload of the daily list.
     */
    private fun idle(vm: OrdersViewModel) = awaitUntil { vm.state.value.busyId == null && !vm.state.value.isLoading }

    /**
     * Looks the id up only in the list the active filter shows, so it throws when that filter
     * hides the order.
     */
    private fun order(vm: OrdersViewModel, id: String) = vm.state.value.orders.first { it.id == id }

    /** ORD-1: today's orders open on 待执行 with counts; the tabs filter. */
    @Test
    fun viewsAndFiltersOrders() {
        val vm = viewModel()
        val s = vm.state.value
        assertEquals(OrderFilter.Pending, s.activeFilter)
        // The Pending tab shows O1001 and O1003, and the counts 3, 2 and 1 are all, pending and
        // done.
        assertEquals(listOf("O1001", "O1003"), s.orders.map { it.id })
        assertEquals(Triple(3, 2, 1), Triple(s.totalCount, s.pendingCount, s.doneCount))
        vm.onFilterChange(OrderFilter.Done)
        awaitUntil { vm.state.value.activeFilter == OrderFilter.Done && !vm.state.value.isLoading }
        assertEquals(listOf("O1002"), vm.state.value.orders.map { it.id })
        vm.onFilterChange(OrderFilter.LongTerm)
        // The long-term count is read right after switching with no wait, so it comes from the
        // list loaded at start.
        assertEquals(2, vm.state.value.longTermCount)
    }

    /** ORD-2: with dual sign on, execution needs a reviewer and the reviewer's code; a wrong code is refused. */
    @Test
    fun executesWithReviewerCode() {
        val vm = viewModel()
        // dualSignRequired may turn true after the lists have loaded, so it is awaited separately.
        awaitUntil { vm.state.value.dualSignRequired }
        vm.execute("O1001")
        awaitUntil { vm.state.value.executeSigners.isNotEmpty() }
        // Neither the current user (admin) nor a user without a confirm code (王医生) is offered.
        assertEquals(listOf("李护士"), vm.state.value.executeSigners.map { it.name })
        // Id 2 is the one signer offered above.
        vm.onExecuteReviewerSelect(2L)
        // Non-digits are dropped from the code, so 99a99 becomes 9999.
        vm.onExecuteCodeChange("99a99")
        assertEquals("9999", vm.state.value.executeCode)
        vm.confirmExecute()
        // A refused code ends the action with an error and leaves O1001 pending.
        awaitUntil { vm.state.value.busyId == null && vm.state.value.actionError != null }
        assertEquals("核对人确认码错误", vm.state.value.actionError)
        // Execution is started again from the beginning, this time with the correct code.
        vm.execute("O1001")
        vm.onExecuteReviewerSelect(2L)
        vm.onExecuteCodeChange("2222")
        vm.confirmExecute()
        // The executed order leaves the Pending view, and the done count rises from 1 to 2.
        awaitUntil { vm.state.value.busyId == null && vm.state.value.orders.none { it.id == "O1001" } }
        assertNull(vm.state.value.actionError)
        assertEquals(2, vm.state.value.doneCount)
    }

    /** ORD-3: an executed order is revoked back to pending. */
    @Test
    fun revokesExecution() {
        val vm = viewModel()
        vm.onFilterChange(OrderFilter.Done)
        idle(vm)
        // Revoking is a request followed by a confirm, like cancelling and stopping below.
        vm.onRequestRevoke(order(vm, "O1002"))
        vm.confirmRevoke()
        // A done count of 0 means O1002, the only done order, has gone back to pending.
        awaitUntil { vm.state.value.doneCount == 0 && vm.state.value.busyId == null }
        vm.onFilterChange(OrderFilter.All)
        idle(vm)
        assertEquals(OrderStatus.Pending, order(vm, "O1002").status)
        // Revoking also clears the executor.
        assertNull(order(vm, "O1002").executor)
    }

    /** ORD-4: a pending order is voided and its consumable stock is given back. */
    @Test
    fun voidsPendingOrder() {
        val vm = viewModel()
        // The quantity is read from this same map before and after the void, so the check depends
        // on the stub updating that map in place.
        val batch = backend.server.area("catalog") { Catalog() }.batches.first { it["batchNo"] == "F6-2501" }
        val before = (batch["qty"] as Number).toInt()
        vm.onRequestCancel(order(vm, "O1001"))
        vm.confirmCancel()
        awaitUntil { vm.state.value.pendingCount == 1 && vm.state.value.busyId == null }
        // Voiding O1001 gives one unit back to F6-2501.
        assertEquals(before + 1, (batch["qty"] as Number).toInt())
        vm.onFilterChange(OrderFilter.All)
        idle(vm)
        assertEquals(OrderStatus.Cancelled, order(vm, "O1001").status)
    }

    /** ORD-5: a long-term order is stopped. */
    @Test
    fun stopsLongTermOrder() {
        val vm = viewModel()
        vm.onFilterChange(OrderFilter.LongTerm)
        vm.onRequestStop(vm.state.value.longTermOrders.first { it.id == "L2001" })
        vm.confirmStop()
        awaitUntil { vm.state.value.longTermOrders.first { it.id == "L2001" }.status == LongTermOrderStatus.Stopped }
        assertFalse(vm.state.value.longTermOrders.first { it.id == "L2001" }.active)
        // The daily list has no long-term filter: nothing asks it for one, so no error appears.
        Thread.sleep(300)
        idle(vm)
        assertNull(vm.state.value.error)
    }

    /** ORD-6: only a user allowed to create orders gets the entry; after entry the lists reload. */
    @Test
    fun orderEntryPermissionAndReload() {
        // nurse01 may execute but not create, and canExecute is awaited first so the permissions
        // have loaded before canCreate is read.
        val nurse = viewModel("nurse01")
        awaitUntil { nurse.state.value.canExecute }
        assertFalse(nurse.state.value.canCreate)
        // Logs in again as admin and builds a second view model, leaving the nurse's view model
        // untouched.
        val vm = viewModel()
        awaitUntil { vm.state.value.canCreate }
        // Submits through the use case directly, as another screen would, so the list changes only
        // after reloadAfterEntry.
        val submit = SubmitOrderUseCase(OrderEntryRepositoryImpl(CatalogDataModule.provideOrderEntryApi(backend.retrofit)))
        val line = NewOrderLine(DraftKind.Charge, "F003", "血液灌流", null, 1, 300.0, 0.0, 300.0)
        runBlocking { submit(NewOrderInput("P0007", "赵永福", "男", 58, "HDF", 4, OrderType.Temporary, OrderMark.Normal, listOf(line))) }
        vm.reloadAfterEntry()
        idle(vm)
        // Pending rises from 2 to 3 with the new order.
        assertEquals(3, vm.state.value.pendingCount)
        assertTrue(vm.state.value.orders.any { it.patientNo == "P0007" && it.content == "血液灌流×1" })
    }

    /** ORD-7: failed loads show errors; retry and retryLongTerm load again. */
    @Test
    fun retriesAfterFailure() {
        backend.login()
        // Points the app at localhost port 1, where nothing answers, so both lists fail.
        backend.serverUrlStore.save("http://127.0.0.1:1/")
        val vm = backend.viewModel<OrdersViewModel>()
        // The two lists fail independently, and each keeps its own error.
        awaitUntil { vm.state.value.error != null && vm.state.value.longTermError != null }
        backend.serverUrlStore.save(backend.server.baseUrl)
        vm.retry()
        vm.retryLongTerm()
        awaitUntil { !vm.state.value.isLoading && !vm.state.value.longTermLoading }
        assertNull(vm.state.value.error)
        // The retry yields the two pending orders and two long-term orders, as at start.
        assertEquals(2, vm.state.value.orders.size)
        assertEquals(2, vm.state.value.longTermOrders.size)
    }
}

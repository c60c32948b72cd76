/*
 * Checks the workbench view model's dashboard snapshot, its navigation event and its alert toast
 * against the stub server's queue. loadedViewModel logs in, builds the view model and calls
 * refresh() explicitly, then waits for loading to end. Each test therefore starts from a loaded
 * snapshot.
 */
package com.sollato.hdis.feature.workbench

import com.sollato.hdis.data.queue.remote.QueueApi
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkbenchViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun loadedViewModel(): WorkbenchViewModel {
        backend.login()
        val vm = backend.viewModel<WorkbenchViewModel>()
        vm.refresh()
        awaitUntil { !vm.state.value.isLoading }
        return vm
    }

    /** WB-1: counts, live patients, alerts and shifts follow the queue's state. */
    @Test
    fun dashboard() {
        val vm = loadedViewModel()
        val snap = vm.state.value.snapshot!!
        assertEquals(1, snap.stats.onMachine)
        assertEquals(10, snap.stats.bedsTotal)
        // The on-machine, pending and completed counts add up to scheduled. The shift totals add
        // up to the same number.
        assertEquals(snap.stats.scheduled, snap.stats.onMachine + snap.stats.pending + snap.stats.completed)
        assertEquals("P0006", snap.livePatients.single().patientNo)
        assertTrue(snap.livePatients.single().isAlert)
        assertEquals(1, snap.stats.alerts)
        assertEquals(snap.stats.scheduled, snap.shifts.sumOf { it.total })

        // Checking P0007 in through the queue API changes the server's state directly. The
        // snapshot shows the change only after another refresh(): two of ten beds in use gives 20
        // %, and one fewer patient is pending.
        assertEquals(200, runBlocking { backend.api<QueueApi>().checkIn("P0007") }.code)
        vm.refresh()
        awaitUntil { vm.state.value.snapshot!!.stats.onMachine == 2 }
        assertEquals(20, vm.state.value.snapshot!!.stats.bedUsagePercent)
        assertEquals(snap.stats.pending - 1, vm.state.value.snapshot!!.stats.pending)
    }

    /** WB-2: a tap becomes one Navigate event for the host. */
    @Test
    fun navigate() {
        val vm = loadedViewModel()
        vm.onNavigate(WorkbenchRoutes.treatment("P0006"))
        // awaitUntil { true } runs the main looper once. This lets the work started by onNavigate
        // emit its event before first() reads it.
        awaitUntil { true }
        assertEquals(WorkbenchEvent.Navigate("#/treatment/P0006"), runBlocking { vm.events.first() })
    }

    /** WB-3: the alert toast shows on load and closes. */
    @Test
    fun dismissToast() {
        val vm = loadedViewModel()
        // The toast comes from P0006's alert, loaded with the snapshot. Dismissing it clears it at
        // once, with no wait.
        assertEquals("P0006", vm.state.value.toast?.patientNo)
        vm.onDismissToast()
        assertNull(vm.state.value.toast)
    }
}

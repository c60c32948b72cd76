/*
 * Drives the dictionary maintenance view model against the in-process stub server: browsing
 * dictionary types and their options, adding and editing an option, toggling it on and off, and
 * the form's save guard. Each test logs in, gets a fresh view model from the app's graph and waits
 * on the main looper until the option list is Content. The entries() helper then reads that list.
 * It returns an empty list while the section is still loading or has failed, so the waits can poll
 * it without casting.
 */
package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.feature.settings.SectionState
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DictMaintenanceViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Login comes before the view model is built because the test calls no load method. Loading
     * starts on its own, and it must see a session. The wait makes every test begin from a loaded
     * option list.
     */
    private fun loaded(): DictMaintenanceViewModel {
        backend.login()
        val vm = backend.viewModel<DictMaintenanceViewModel>()
        awaitUntil { vm.state.value.items is SectionState.Content }
        return vm
    }

    private fun DictMaintenanceViewModel.entries(): List<DictEntry> =
        (state.value.items as? SectionState.Content)?.data.orEmpty()

    /** DICT-1: the types load, the first is selected with its options; picking another shows its own. */
    @Test
    fun browseDictionaries() {
        val vm = loaded()
        val types = (vm.state.value.types as SectionState.Content).data
        assertEquals("血管通路", vm.state.value.selectedType?.name)
        assertEquals("自体动静脉内瘘", vm.entries().first().label)
        // The stub's first type, 血管通路, is selected by itself. Picking the anticoagulant type
        // replaces the list asynchronously, so the test waits for the new first label before
        // counting its four entries.
        vm.onSelectType(types.first { it.code == "treatment.anticoagulant" })
        awaitUntil { vm.entries().firstOrNull()?.label == "普通肝素" }
        assertEquals(4, vm.entries().size)
    }

    /** DICT-2: add an option (sorted last), then edit its label; a duplicate value is refused. */
    @Test
    fun addAndEditEntry() {
        val vm = loaded()
        vm.onAddItem()
        // With four options in the selected type, a new option proposes the next sort number, "5".
        // The saved entry keeps 5, which puts it last.
        assertEquals("5", vm.state.value.editForm?.sortNo)
        vm.onFormChange(vm.state.value.editForm!!.copy(value = "半永久导管", label = "半永久导管"))
        vm.submit()
        awaitUntil { vm.state.value.editForm == null && vm.entries().size == 5 }
        val added = vm.entries().last()
        assertEquals(5, added.sortNo)

        vm.onEditItem(added)
        vm.onFormChange(vm.state.value.editForm!!.copy(label = "长期导管"))
        vm.submit()
        awaitUntil { vm.state.value.editForm == null && vm.entries().lastOrNull()?.label == "长期导管" }

        vm.onAddItem()
        vm.onFormChange(vm.state.value.editForm!!.copy(value = "移植物内瘘", label = "重复"))
        vm.submit()
        // "移植物内瘘" already exists in this type, so the submit is refused. Once isSubmitting clears,
        // submitError carries the message and the form stays open so the entry can be corrected.
        awaitUntil { !vm.state.value.isSubmitting && vm.state.value.submitError != null }
        assertEquals("选项值已存在：移植物内瘘", vm.state.value.submitError)
        assertNotNull(vm.state.value.editForm)
    }

    /** DICT-3: disable an option, then enable it again. */
    @Test
    fun enableAndDisableEntry() {
        val vm = loaded()
        vm.onToggleEnabled(vm.entries().first())
        // The entry is marked through busyItemId while its call runs. The wait therefore needs
        // busyItemId cleared as well as the reloaded first entry's enabled flag flipped.
        awaitUntil { vm.state.value.busyItemId == null && vm.entries().firstOrNull()?.enabled == false }
        vm.onToggleEnabled(vm.entries().first())
        awaitUntil { vm.state.value.busyItemId == null && vm.entries().firstOrNull()?.enabled == true }
    }

    /** The save guard: value and label must both be filled; the VM sends nothing otherwise. */
    @Test
    fun saveGuard() {
        val vm = loaded()
        vm.onAddItem()
        vm.onFormChange(vm.state.value.editForm!!.copy(value = "x", label = " "))
        assertFalse(vm.state.value.editForm!!.canSubmit)
        // A label of one space counts as empty, so canSubmit is false. submit() then starts no
        // request: isSubmitting stays false and no error appears, checked here without any
        // waiting.
        vm.submit()
        assertFalse(vm.state.value.isSubmitting)
        assertNull(vm.state.value.submitError)
    }
}

/*
 * Drives the basic-data screen's view model against the test backend across its consumable, batch,
 * charge-item and order-template lists. It covers loading and searching, adding, editing and
 * deleting each kind of entry, binding charges to templates, and downloading and importing the
 * spreadsheet template. It also checks the forms' save guards, pinyin codes and range hints.
 * Writes are asynchronous, so each test waits on the state: a write counts as done once isSaving
 * is false and the reloaded lists show the change. Most tests start from loaded(), which signs in
 * and waits for the data that editing needs.
 */
package com.sollato.hdis.feature.basicdata

import android.net.Uri
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.dhatim.fastexcel.Workbook
import org.dhatim.fastexcel.reader.ReadableWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicDataViewModelTest {
    @get:Rule val backend = StubBackend()

    /** Signs in as admin and loads the screen's data, its view model from the app's Hilt graph. */
    private fun loaded(): BasicDataViewModel {
        backend.login()
        val vm = backend.viewModel<BasicDataViewModel>()
        vm.refresh()
        // Waits for all three conditions: loading finished, the manage permission granted and the
        // unit options present, since refresh fills them asynchronously and the editing tests need
        // them.
        awaitUntil { !vm.state.value.isLoading && vm.state.value.canManage && vm.state.value.options.units.isNotEmpty() }
        return vm
    }

    /** Runs a write and waits until it has finished and the lists have reloaded. */
    private fun BasicDataViewModel.write(until: (BasicDataUiState) -> Boolean, action: BasicDataViewModel.() -> Unit) {
        action()
        // The caller's condition is checked as well as isSaving, so the wait lasts until the
        // change shows in the lists.
        awaitUntil { !state.value.isSaving && until(state.value) }
        // Any save error fails the test right after the wait.
        assertNull(state.value.saveError)
    }

    /** BD-1, BD-2, BD-6, BD-9, BD-12: the four tabs load and their searches filter. */
    @Test
    fun browseAndSearchTheFourTabs() {
        val vm = loaded()
        val s = vm.state.value
        // Five consumables and three ybLevels options are loaded.
        assertEquals(5, s.consumables.size)
        assertEquals(listOf("甲类", "乙类", "丙类"), s.options.ybLevels)
        vm.onConsumableQueryChange("穿刺")
        assertEquals(listOf("C003"), vm.state.value.filteredConsumables.map { it.code })
        // Clearing the query before picking a category means only the category filters the next
        // result.
        vm.onConsumableQueryChange("")
        vm.onConsumableCategoryChange(ConsumableCategory.Drug)
        assertEquals(listOf("C004"), vm.state.value.filteredConsumables.map { it.code })
        // The batch query is set after switching tab; the charge and dictionary queries below are
        // set without switching.
        vm.onTabSelect(MasterTab.Batch)
        vm.onBatchQueryChange("ZN-25")
        assertEquals(listOf("B004"), vm.state.value.filteredBatches.map { it.stockCode })
        vm.onChargeQueryChange("灌流")
        assertEquals(listOf("F003"), vm.state.value.filteredCharges.map { it.code })
        // After the dictionary search, T001 is the selected template, with charges F001 and F004
        // bound.
        vm.onDictQueryChange("透析")
        assertEquals("T001", vm.state.value.selectedTemplate?.code)
        assertEquals(listOf("F001", "F004"), vm.state.value.selectedTemplate?.charges?.map { it.chargeCode })
        // This query is set while another tab is shown; switching to Dict afterwards still applies
        // it, so the tab is empty.
        vm.onDictQueryChange("无此医嘱")
        vm.onTabSelect(MasterTab.Dict)
        assertTrue(vm.state.value.isCurrentTabEmpty())
    }

    /** BD-3, BD-4: add a consumable, edit it (it stays active), delete it. */
    @Test
    fun addEditDeleteConsumable() {
        val vm = loaded()
        vm.onAddConsumable()
        // Fills every field the save check needs, including the yb fields, which saveGuards shows
        // are required.
        vm.onConsumableFormChange(
            vm.state.value.editingConsumable!!.copy(
                code = "C100", name = "碳酸氢钠", category = ConsumableCategory.Drug, stockUnit = "盒",
                dispenseUnit = "瓶", convRatio = "10", ybName = "碳酸氢钠注射液", ybCode = "YB100", ybLevel = "甲类",
            ),
        )
        vm.write({ s -> s.consumables.any { it.code == "C100" } }) { onSaveConsumable() }
        val added = vm.state.value.consumables.first { it.code == "C100" }
        assertEquals(ConsumableCategory.Drug, added.category)
        // The form's text "10" is saved as the integer 10, and a new consumable is active.
        assertEquals(10, added.convRatio)
        assertTrue(added.active)

        // Editing only the spec must not change the active flag, which is checked after the
        // reload.
        vm.onEditConsumable(added)
        vm.onConsumableFormChange(vm.state.value.editingConsumable!!.copy(spec = "250ml"))
        vm.write({ s -> s.consumables.first { it.code == "C100" }.spec == "250ml" }) { onSaveConsumable() }
        assertTrue(vm.state.value.consumables.first { it.code == "C100" }.active)

        vm.onRequestDeleteConsumable(vm.state.value.consumables.first { it.code == "C100" })
        // The delete is done once the pending confirmation is cleared and C100 is gone from the
        // list.
        vm.write({ s -> s.pendingDelete == null && s.consumables.none { it.code == "C100" } }) { onConfirmDelete() }
    }

    /** BD-5, BD-7, BD-8: a consumable's batches, then add, edit and delete a batch. */
    @Test
    fun consumableBatchesAddEditDelete() {
        val vm = loaded()
        // Opening a consumable's batches switches to the Batch tab and filters it to that
        // consumable's batches, here B003 and B004.
        vm.onShowBatchesOf("C003")
        assertEquals(MasterTab.Batch, vm.state.value.tab)
        assertEquals(listOf("B003", "B004"), vm.state.value.filteredBatches.map { it.stockCode })

        // Dates are built from today, with expiry two years after production, so the date check in
        // saveGuards passes.
        val today = LocalDate.now()
        vm.onAddBatch()
        vm.onBatchFormChange(
            vm.state.value.editingBatch!!.copy(
                consumableCode = "C003", name = "内瘘穿刺针", spec = "16G", lotNo = "ZN-2601", ybLevel = "乙类",
                purchasePrice = "6", retailPrice = "8.5", available = "40",
                produceDate = today.toString(), expiry = today.plusYears(2).toString(),
            ),
        )
        // The form closes on success; the stock code and batch number, not filled in the form, are
        // non-blank after saving.
        vm.write({ s -> s.editingBatch == null && s.batches.any { it.lotNo == "ZN-2601" } }) { onSaveBatch() }
        val added = vm.state.value.batches.first { it.lotNo == "ZN-2601" }
        assertTrue(added.stockCode.isNotBlank() && added.batchNo.isNotBlank())
        // The openable quantity equals the 40 entered as available.
        assertEquals(40, added.openable)

        vm.onEditBatch(added)
        vm.onBatchFormChange(vm.state.value.editingBatch!!.copy(available = "35"))
        // Batches are matched by stock code here, since the edit keeps it.
        vm.write({ s -> s.batches.first { it.stockCode == added.stockCode }.available == 35 }) { onSaveBatch() }

        vm.onRequestDeleteBatch(added)
        vm.write({ s -> s.pendingDeleteBatch == null && s.batches.none { it.stockCode == added.stockCode } }) {
            onConfirmDeleteBatch()
        }
    }

    /** BD-10, BD-11: add, edit and delete a charge item; a bound one is refused with the server's message. */
    @Test
    fun addEditDeleteChargeItem() {
        val vm = loaded()
        vm.onAddCharge()
        vm.onChargeFormChange(
            vm.state.value.editingCharge!!.copy(code = "F100", name = "留置针护理", unit = "次", price = "15", linkCode = "C003"),
        )
        vm.write({ s -> s.charges.any { it.code == "F100" } }) { onSaveCharge() }
        // Linking code C003 marks the saved charge as linked to a consumable.
        assertTrue(vm.state.value.charges.first { it.code == "F100" }.hasLinkedConsumable)

        vm.onEditCharge(vm.state.value.charges.first { it.code == "F100" })
        vm.onChargeFormChange(vm.state.value.editingCharge!!.copy(price = "18.5"))
        // The price text "18.5" comes back as the number 18.5.
        vm.write({ s -> s.charges.first { it.code == "F100" }.price == 18.5 }) { onSaveCharge() }

        vm.onRequestDeleteCharge(vm.state.value.charges.first { it.code == "F100" })
        vm.write({ s -> s.charges.none { it.code == "F100" } }) { onConfirmDelete() }

        // F001 is bound to template T001, as the browse test shows, so deleting it is refused.
        vm.onRequestDeleteCharge(vm.state.value.charges.first { it.code == "F001" })
        vm.onConfirmDelete()
        // Waits on the error directly instead of using write(), which asserts that no error
        // occurred.
        awaitUntil { vm.state.value.saveError != null }
        assertEquals("该收费项目已绑定到医嘱，请先解绑", vm.state.value.saveError)
        // The delete confirmation stays open after the refusal.
        assertTrue(vm.state.value.pendingDelete != null)
    }

    /** BD-13, BD-14: add an order template (it becomes selected), edit it, delete it. */
    @Test
    fun addEditDeleteOrderTemplate() {
        val vm = loaded()
        vm.onAddTemplate()
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(code = "T100", name = "血液灌流"))
        vm.write({ s -> s.templates.any { it.code == "T100" } }) { onSaveTemplate() }
        // A new template becomes the selected one, and its pinyin code XYGL was filled in from the
        // name.
        assertEquals("T100", vm.state.value.selectedTemplate?.code)
        assertEquals("XYGL", vm.state.value.selectedTemplate?.pinyin)

        // The edit starts from the selected template.
        vm.onEditTemplate(vm.state.value.selectedTemplate!!)
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(name = "血液灌流治疗"))
        vm.write({ s -> s.templates.first { it.code == "T100" }.name == "血液灌流治疗" }) { onSaveTemplate() }

        vm.onRequestDeleteTemplate(vm.state.value.templates.first { it.code == "T100" })
        vm.write({ s -> s.templates.none { it.code == "T100" } }) { onConfirmDelete() }
    }

    /** BD-15, BD-16: bind charges with quantities to a template, then unbind one. */
    @Test
    fun bindAndUnbindCharges() {
        val vm = loaded()
        vm.onSelectTemplate("T001")
        vm.onOpenBind()
        // The bind dialog opens with the template's current charges already picked.
        assertEquals(setOf("F001", "F004"), vm.state.value.dictBind?.picked)
        vm.onToggleBindPick("F003")
        // Quantity 150 is entered for F003, but the saved binding holds 99, so the quantity is
        // capped at 99.
        vm.onBindQty("F003", 150)
        // Toggling F004 unpicks it, so it is dropped on confirm; F001 keeps its quantity of 1.
        vm.onToggleBindPick("F004")
        val bound = listOf(ChargeBinding("F001", 1), ChargeBinding("F003", 99))
        // Bindings are compared as an ordered list.
        vm.write({ s -> s.dictBind == null && s.selectedTemplate?.charges == bound }) { onConfirmBind() }

        // Unbinding F003 leaves only F001.
        vm.write({ s -> s.selectedTemplate?.charges == listOf(ChargeBinding("F001", 1)) }) { onUnbindCharge("F003") }
    }

    /** BD-18, BD-17: the downloaded template is a real .xlsx; filled in, it imports and reports rejected rows. */
    @Test
    fun downloadTemplateThenImportIt() {
        val vm = loaded()
        val file = File.createTempFile("template", ".xlsx")
        // Called directly inside runBlocking, so the download has finished when the call returns.
        runBlocking { vm.saveTemplate(CatalogImportTarget.ChargeItem, backend.context, Uri.fromFile(file)) }
        assertFalse(vm.state.value.isDownloadingTemplate)
        // The reported name is import.xlsx, independent of the temp file's own name.
        assertEquals("import.xlsx", vm.state.value.templateSavedName)
        // Reads the first row of the first sheet as the header texts.
        val headers = ReadableWorkbook(file.inputStream()).use { wb ->
            wb.firstSheet.read().first().map { it.text }
        }
        assertEquals(listOf("编码", "名称", "单位", "单价", "医保编码", "医保名称", "医保类别"), headers)

        // Three data rows: F200 is new, F001 already exists and gets a new price, and F201 has an
        // empty name and a non-numeric price.
        val filled = xlsx(headers, listOf("F200", "床旁血滤", "次", "650"), listOf("F001", "血液透析", "次", "430"), listOf("F201", "", "次", "abc"))
        vm.onImport(CatalogImportTarget.ChargeItem, "charges.xlsx", filled)
        // Waits for the result and for F200 to appear in the reloaded charges.
        awaitUntil { vm.state.value.importResult != null && vm.state.value.charges.any { it.code == "F200" } }
        val result = vm.state.value.importResult!!
        // Of three rows, one is created, one updated and one failed.
        assertEquals(listOf(3, 1, 1, 1), listOf(result.total, result.created, result.updated, result.failed))
        // Row 4 is the third data row, counting the header as row 1; only the missing-name error
        // is reported for it.
        assertEquals(listOf("第4行：名称不能为空"), result.errors)
        // The existing F001 now has the imported price of 430.
        assertEquals(430.0, vm.state.value.charges.first { it.code == "F001" }.price, 0.0)

        // The same charge-item file imported as consumables is refused, because its header row
        // does not match that target's template.
        vm.onImport(CatalogImportTarget.Consumable, "charges.xlsx", filled)
        awaitUntil { !vm.state.value.isImporting && vm.state.value.saveError != null }
        assertEquals("表头与导入模板不一致，请使用导入模板", vm.state.value.saveError)
    }

    /** Save guards: a form missing what its save check requires is not sent; the guards themselves. */
    @Test
    fun saveGuards() {
        val vm = loaded()
        vm.onAddConsumable()
        val noYb = vm.state.value.editingConsumable!!.copy(code = "C9", name = "纱布", stockUnit = "包", dispenseUnit = "片")
        vm.onConsumableFormChange(noYb)
        // The form lacks yb name and code, so saving does not start.
        vm.onSaveConsumable()
        assertFalse(vm.state.value.isSaving)
        // The form is kept, with its pinyin code SB now filled in from the name.
        assertEquals(noYb.copy(pinyin = "SB"), vm.state.value.editingConsumable)
        assertTrue(noYb.copy(ybName = "纱布", ybCode = "YB9").canSave)
        // A conversion ratio of 0 blocks saving even when everything else is filled.
        assertFalse(noYb.copy(ybName = "纱布", ybCode = "YB9", convRatio = "0").canSave)
        // An out-of-range base content blocks saving only while splitting is on and its field shows.
        val badBase = noYb.copy(ybName = "纱布", ybCode = "YB9", baseContent = "2000000")
        assertFalse(badBase.copy(allowSplit = true).canSave)
        assertTrue(badBase.canSave)

        // Available 0 and expiry after production give a form that can be saved, which is the base
        // for the single-field changes below.
        val batch = BatchForm(
            isNew = true, consumableCode = "C1", name = "n", spec = "s", lotNo = "L", ybLevel = "甲类",
            purchasePrice = "1", retailPrice = "2", available = "0", produceDate = "2025-01-01", expiry = "2026-01-01",
        )
        assertTrue(batch.canSave)
        assertFalse(batch.copy(lotNo = "").canSave)
        // Expiry one day before production blocks saving and shows the date hint.
        assertFalse(batch.copy(expiry = "2024-12-31").canSave)
        assertEquals("有效期截止不得早于生产日期", batch.copy(expiry = "2024-12-31").expiryHint)
        // A negative quantity blocks saving.
        assertFalse(batch.copy(available = "-1").canSave)

        // A price of 0 is allowed; an empty unit is not.
        assertTrue(ChargeForm(isNew = true, code = "F", name = "n", unit = "次", price = "0").canSave)
        assertFalse(ChargeForm(isNew = true, code = "F", name = "n", unit = "", price = "1").canSave)
        // A code made of only a space counts as missing.
        assertFalse(TemplateForm(isNew = true, code = " ", name = "n").canSave)
    }

    /** The pinyin code follows the name until the user types one of their own. */
    @Test
    fun pinyinCode() {
        val vm = loaded()
        vm.onAddTemplate()
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(name = "透析器"))
        // The code is filled in from the name: TXQ, then TXQF6 once F6 is appended, so letters and
        // digits are carried over.
        assertEquals("TXQ", vm.state.value.editingTemplate?.pinyin)
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(name = "透析器F6"))
        assertEquals("TXQF6", vm.state.value.editingTemplate?.pinyin)
        // Once a pinyin code is typed, later name changes leave it as typed.
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(pinyin = "ABC"))
        vm.onTemplateFormChange(vm.state.value.editingTemplate!!.copy(name = "灌流"))
        assertEquals("ABC", vm.state.value.editingTemplate?.pinyin)
    }

    /** Range hints: prices 0–1000000, conversion ratio an integer 1–100000; blank shows none. */
    @Test
    fun rangeHints() {
        val priceHint = "价格需为 0–1000000 的数值"
        // Both bounds are inclusive: -0.01 and 1000000.5 fall outside, 1000000 is accepted, and a
        // blank price shows no hint.
        assertEquals(priceHint, BatchForm(isNew = true, purchasePrice = "-0.01").priceHint)
        assertEquals(priceHint, BatchForm(isNew = true, retailPrice = "1000000.5").priceHint)
        assertNull(BatchForm(isNew = true, purchasePrice = "1000000", retailPrice = "").priceHint)
        assertEquals("单价需为 0–1000000 的数值", ChargeForm(isNew = true, price = "abc").priceHint)
        assertNull(ChargeForm(isNew = true, price = "0").priceHint)
        // 1.5 fails because the ratio must be an integer, not because of its size.
        assertEquals("换算系数需为 1–100000 的整数", ConsumableForm(isNew = true, convRatio = "1.5").convRatioHint)
        assertEquals("每发药单位含量需为 0–1000000 的数值", ConsumableForm(isNew = true, baseContent = "-1").baseContentHint)
        // The quantity hint also rejects non-integers.
        assertEquals("数量需为 0 以上的整数", BatchForm(isNew = true, available = "1.5").availableHint)
    }

    /**
     * Builds an in-memory .xlsx with the header row first, writing each row cell by cell from
     * column 0.
     */
    private fun xlsx(headers: List<String>, vararg rows: List<String>): ByteArray {
        val out = ByteArrayOutputStream()
        val wb = Workbook(out, "test", "1.0")
        val ws = wb.newWorksheet("Sheet1")
        (listOf(headers) + rows).forEachIndexed { r, row -> row.forEachIndexed { c, v -> ws.value(r, c, v) } }
        // The bytes are taken only after finish() has written out the workbook.
        wb.finish()
        return out.toByteArray()
    }
}

/*
 * Holds the immutable screen state for the master-data screen and derives the filtered lists it
 * shows from the raw lists plus the per-tab query strings. Each filter goes through a private
 * matches extension that treats a blank query as match-all and compares case-insensitively under
 * Locale.ROOT. The range and date checks turn form input strings into yes/no answers, with
 * unparsable input counting as out of range. derivePinyin decides whether an initials field should
 * follow a renamed item or keep what the user typed.
 */
package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.catalog.model.ImportResult
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.text.pinyinInitials

import java.util.Locale

/**
 * Nullable form and pending fields double as dialog visibility: a non-null value means the
 * matching dialog is open, and the ViewModel clears them to null on dismiss or success.
 */
data class BasicDataUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val canManage: Boolean = false,
    val tab: MasterTab = MasterTab.ConsumableInfo,
    val consumables: List<Consumable> = emptyList(),
    val batches: List<ConsumableBatch> = emptyList(),
    val charges: List<ChargeItem> = emptyList(),
    val templates: List<OrderTemplate> = emptyList(),
    val options: CatalogFormOptions = CatalogFormOptions.EMPTY,
    val consumableQuery: String = "",
    val consumableCategory: ConsumableCategory? = null,
    val batchQuery: String = "",
    val chargeQuery: String = "",
    val dictQuery: String = "",
    val selectedTemplateCode: String? = null,
    val editingConsumable: ConsumableForm? = null,
    val editingCharge: ChargeForm? = null,
    /** 库存批次新增/编辑表单；null 表示未打开。 */
    val editingBatch: BatchForm? = null,
    /** 待二次确认删除的批次；null 表示不显示确认框。 */
    val pendingDeleteBatch: ConsumableBatch? = null,
    /** 字典模板编辑表单；null 表示未打开。 */
    val editingTemplate: TemplateForm? = null,
    val pendingDelete: PendingDelete? = null,
    /** 字典绑定/解绑编辑态，null 表示未打开。 */
    val dictBind: DictBindState? = null,
    val isSaving: Boolean = false,
    val saveError: String? = null,
    /** 正在上传导入文件。 */
    val isImporting: Boolean = false,
    /** 最近一次导入结果；null 表示无结果。 */
    val importResult: ImportResult? = null,
    /** 正在下载导入模板。 */
    val isDownloadingTemplate: Boolean = false,
    /** 模板下载完成后已保存的文件名。 */
    val templateSavedName: String? = null,
) {
    /**
     * Both conditions must hold, and a null category means no category filter; for example,
     * category null with query "ab" keeps every consumable whose name, code or pinyin contains
     * "ab".
     */
    val filteredConsumables: List<Consumable>
        get() = consumables.filter { c ->
            (consumableCategory == null || c.category == consumableCategory) &&
                c.matches(consumableQuery)
        }

    /**
     * Recomputed on every read from batches and batchQuery, so callers holding one state snapshot
     * always see a list consistent with it.
     */
    val filteredBatches: List<ConsumableBatch>
        get() = batches.filter { it.matches(batchQuery) }

    /**
     * Charges are searched only by name and code; unlike consumables and templates they have no
     * pinyin field in the match.
     */
    val filteredCharges: List<ChargeItem>
        get() = charges.filter { it.matches(chargeQuery) }

    // —— 字典模板 ——
    val filteredTemplates: List<OrderTemplate>
        get() = templates.filter { it.matches(dictQuery) }

    /** 当前选中的模板（按 [selectedTemplateCode] 命中；缺省落到过滤后首项）。 */
    val selectedTemplate: OrderTemplate?
        get() = templates.firstOrNull { it.code == selectedTemplateCode }
            ?: filteredTemplates.firstOrNull()

    /** 当前 TAB 是否为空态（无数据且非加载/非错误）。 */
    fun isCurrentTabEmpty(): Boolean = !isLoading && error == null && when (tab) {
        // Emptiness is judged on the filtered list, so a query with no hits also counts as empty
        // even when the raw list has data.
        MasterTab.ConsumableInfo -> filteredConsumables.isEmpty()
        MasterTab.Batch -> filteredBatches.isEmpty()
        MasterTab.Charge -> filteredCharges.isEmpty()
        MasterTab.Dict -> filteredTemplates.isEmpty()
    }
}

/** 换算比例合法范围：[1, 100000]。 */
private const val CONV_RATIO_MAX = 100_000
/**
 * The bounds are inclusive, so "1" and "100000" pass while "0" and "100001" fail
 * isConvRatioInRange.
 */
private const val CONV_RATIO_MIN = 1

/**
 * 金额合理范围：[0, 1e6]。
 */
private const val MONEY_MIN = 0.0
private const val MONEY_MAX = 1_000_000.0

/**
 * 严格 `YYYY-MM-DD` 日期格式。
 */
private val DATE_RE = Regex("""\d{4}-\d{2}-\d{2}""")

/**
 * 搜索过滤（转小写后的子串匹配，含名称/编码/拼音等字段）。
 */
private fun Consumable.matches(q: String): Boolean {
    // A blank query, including whitespace only, matches everything, so clearing the search box
    // restores the full list.
    if (q.isBlank()) return true
    // Lowercasing with Locale.ROOT on both sides keeps matching independent of the device's
    // default locale.
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle) ||
        pinyin.lowercase(Locale.ROOT).contains(needle)
}

/**
 * Matching consumableCode here is what lets onShowBatchesOf filter batches by putting a consumable
 * code into batchQuery; it is a substring match, so any code containing the query also matches.
 */
private fun ConsumableBatch.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || batchNo.lowercase(Locale.ROOT).contains(needle) ||
        lotNo.lowercase(Locale.ROOT).contains(needle) || consumableCode.lowercase(Locale.ROOT).contains(needle)
}

/**
 * Same blank-query and Locale.ROOT rules as the other matches functions, over name and code only.
 */
private fun ChargeItem.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle)
}

/**
 * Templates match on name, code or pinyin with the same blank-query rule.
 */
private fun OrderTemplate.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle) ||
        pinyin.lowercase(Locale.ROOT).contains(needle)
}

/** 金额是否在合理范围内（[0, 1e6]）；非法/非数字 → false。 */
internal fun String.isMoneyInRange(): Boolean =
    toDoubleOrNull()?.let { it in MONEY_MIN..MONEY_MAX } ?: false

/** 换算比例是否在合法范围内（[1, 100000] 正整数）。 */
internal fun String.isConvRatioInRange(): Boolean =
    toIntOrNull()?.let { it in CONV_RATIO_MIN..CONV_RATIO_MAX } ?: false

/**
 * 是否为严格 `YYYY-MM-DD` 日期格式（正则）。
 */
internal fun String.isDateFormat(): Boolean = DATE_RE.matches(this)

/**
 * 自动派生拼音首字母建议。
 *
 * - [current] 为空或仍等于 [oldName] 的派生值（未手改）→ 按 [newName] 重新派生；
 * - 手改过 → 保留，不覆盖用户输入。
 */
internal fun derivePinyin(current: String, oldName: String, newName: String): String {
    // If current is blank or still equals oldName's initials, the user has not overridden it, so
    // the initials of newName are returned; any other value is kept as typed, and a
    // whitespace-only current counts as blank.
    return if (current.isBlank() || current == oldName.pinyinInitials()) newName.pinyinInitials() else current
}

package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType

/**
 * 单据列表页的行为回调，默认均为空操作。
 */
data class StockDocsActions(
    val onTypeFilter: (StockDocType?) -> Unit = {},
    val onQueryChange: (String) -> Unit = {},
    val onLoadMore: () -> Unit = {},
    val onRetry: () -> Unit = {},
    val onOpenDetail: (StockDoc) -> Unit = {},
    val onCloseDetail: () -> Unit = {},
    /** 打开单据类型选择器。 */
    val onOpenTypePicker: () -> Unit = {},
    val onCloseTypePicker: () -> Unit = {},
    /** 选定单据类型。 */
    val onPickType: (StockDocType) -> Unit = {},
    val onCloseEntry: () -> Unit = {},
    /** 提交录入的单据。 */
    val onSubmitEntry: (StockDocSubmission) -> Unit = {},
    /** 关闭提交错误提示。 */
    val onDismissSubmitError: () -> Unit = {},
)

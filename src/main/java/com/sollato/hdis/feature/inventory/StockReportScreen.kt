package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/** 库存汇总表列头：编码/名称/规格 + 期初、入库、出库、患者/病区、报损、期末。 */
internal val stockSummaryHeader: @Composable RowScope.() -> Unit = {
    HeadCell("编码", Modifier.width(COL_CODE))
    HeadCell("名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("期初", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("入库", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("入库金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("出库", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("出库金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("患者 / 病区", Modifier.width(COL_SPLIT), TextAlign.End)
    HeadCell("报损", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("期末", Modifier.width(COL_NUM), TextAlign.End)
}

/** 按患者的消耗汇总列头。 */
internal val patientConsumeHeader: @Composable RowScope.() -> Unit = {
    HeadCell("透析号", Modifier.width(COL_CODE))
    HeadCell("患者", Modifier.weight(2f))
    HeadCell("性别·年龄", Modifier.width(COL_GENDER))
    HeadCell("模式", Modifier.width(COL_MODE))
    HeadCell("病区", Modifier.width(COL_WARD))
    HeadCell("透析次数", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("耗材项次", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("消耗数量", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("成本金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("操作", Modifier.width(COL_ACTION), TextAlign.End)
}

/** 消耗明细列头。 */
internal val consumeDetailHeader: @Composable RowScope.() -> Unit = {
    HeadCell("日期", Modifier.width(COL_DATE))
    HeadCell("透析号", Modifier.width(COL_CODE))
    HeadCell("患者", Modifier.width(COL_PERSON))
    HeadCell("模式", Modifier.width(COL_MODE))
    HeadCell("耗材名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("批次", Modifier.width(COL_BATCH))
    HeadCell("数量", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("单价", Modifier.width(COL_PRICE), TextAlign.End)
    HeadCell("金额", Modifier.width(COL_MONEY), TextAlign.End)
}

/** 明细弹窗的关闭按钮文字。 */
internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text("关闭")
}

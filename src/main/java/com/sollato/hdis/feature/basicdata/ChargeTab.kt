/*
 * Renders the charge-item tab of the basic-data screen: a search bar with management buttons above
 * a striped table of the filtered charge items. ChargeTab reads everything from BasicDataUiState
 * and sends each query edit and click back through BasicDataActions, so it keeps no state of its
 * own. ChargeHeader and ChargeRow use the same fixed widths and weights per column, which keeps
 * header cells lined up with row cells. Consumable codes are turned into names once per
 * composition and handed to each row.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem

@Composable
internal fun ChargeTab(
  state: BasicDataUiState,
  actions: BasicDataActions,
) {
  val filteredCharges = state.filteredCharges
  // Maps consumable code to name so rows can show a readable link; if two consumables share a
  // code, the later one wins. It is rebuilt on each recomposition.
  val consumableName = state.consumables.associate { it.code to it.name }

  Column(Modifier.fillMaxSize()) {
    SubBar {
      MasterSearchField(
        value = state.chargeQuery,
        onValueChange = actions.onChargeQueryChange,
        placeholder = "项目名称或编码",
        modifier = Modifier.width(280.dp),
      )
      // The weighted spacer takes the leftover width, pushing the buttons to the right edge.
      Spacer(Modifier.weight(1f))
      // The search field is always shown, but template download, import and add appear only when
      // the user can manage.
      if (state.canManage) {
        PillButton(text = "下载模板", onClick = { actions.onDownloadTemplate(CatalogImportTarget.ChargeItem) })
        PillButton(text = "导入", onClick = { actions.onImport(CatalogImportTarget.ChargeItem) })
        PillButton(text = "＋ 新增收费项目", onClick = actions.onAddCharge, selected = true)
      }
    }

    Box(
      modifier = Modifier
        .weight(1f)
        .fillMaxWidth(),
    ) {
      // An empty filter result, whether there are no items or no match for the query, shows
      // TabEmpty in place of the table.
      if (filteredCharges.isEmpty()) {
        TabEmpty()
      } else {
        TableScaffold(
          header = { ChargeHeader() },
          modifier = Modifier.padding(HdisTheme.spacing.sp6),
        ) {
          // Rows are keyed by code, so codes must be unique in the list. Odd indexes are striped:
          // rows 0 and 2 use the panel colour, rows 1 and 3 use ink50. linkedName is null when
          // linkCode has no matching consumable.
          itemsIndexed(filteredCharges, key = { _, c -> c.code }) { idx, charge ->
            ChargeRow(
              item = charge,
              linkedName = consumableName[charge.linkCode],
              striped = idx % 2 == 1,
              canManage = state.canManage,
              onEdit = { actions.onEditCharge(charge) },
              onDelete = { actions.onRequestDeleteCharge(charge) },
            )
          }
        }
      }
    }
  }
}

/**
 * The narrow columns have fixed widths. The name columns use weights 1.6, 1.4 and 1.2 and split
 * the remaining width in that ratio, so header and row must use the same values.
 */
private val COL_CODE = 96.dp
private val COL_UNIT = 52.dp
private val COL_PRICE = 88.dp
private val COL_YBCODE = 96.dp
private val COL_YBCAT = 64.dp
private val COL_OPS = 110.dp

@Composable
private fun RowScope.ChargeHeader() {
  HeadCell("项目编码", Modifier.width(COL_CODE))
  HeadCell("项目名称", Modifier.weight(1.6f))
  HeadCell("单位", Modifier.width(COL_UNIT), textAlign = TextAlign.Center)
  HeadCell("单价", Modifier.width(COL_PRICE), textAlign = TextAlign.End)
  HeadCell("医保编码", Modifier.width(COL_YBCODE))
  HeadCell("医保名称", Modifier.weight(1.4f))
  HeadCell("医保类别", Modifier.width(COL_YBCAT), textAlign = TextAlign.Center)
  HeadCell("关联耗材", Modifier.weight(1.2f))
  HeadCell("操作", Modifier.width(COL_OPS))
}

@Composable
private fun ChargeRow(
  item: ChargeItem,
  linkedName: String?,
  striped: Boolean,
  canManage: Boolean,
  onEdit: () -> Unit,
  onDelete: () -> Unit,
) {
  val c = HdisTheme.colors
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(if (striped) c.ink50 else c.bgPanel)
      .height(HdisTheme.density.rowHeight)
      .padding(horizontal = HdisTheme.spacing.sp5),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    TextCell(
      item.code,
      Modifier.width(COL_CODE),
      color = c.ink500,
      style = HdisTheme.typo.caption,
    )
    // The name cell holds the name and an optional tag; its end padding keeps the text off the
    // next column.
    Row(
      modifier = Modifier
        .weight(1.6f)
        .padding(end = HdisTheme.spacing.sp3),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
      Text(
        item.name,
        color = c.ink900,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        style = HdisTheme.typo.bodySm,
      )
      if (item.menteDefault) {
        MiniTag(text = "默认门特", containerColor = c.info50, contentColor = c.info500)
      }
    }
    TextCell(item.unit, Modifier.width(COL_UNIT), color = c.ink700, textAlign = TextAlign.Center)
    // The price is formatted by money, prefixed with ¥ and right-aligned.
    TextCell(
      "¥${money(item.price)}",
      Modifier.width(COL_PRICE),
      color = c.ink900,
      textAlign = TextAlign.End,
      weight = FontWeight.Medium,
    )
    TextCell(
      item.ybCode,
      Modifier.width(COL_YBCODE),
      color = c.ink500,
      style = HdisTheme.typo.caption,
    )
    TextCell(item.ybName, Modifier.weight(1.4f), color = c.ink600)
    TextCell(item.ybCategory, Modifier.width(COL_YBCAT), color = c.ink600, textAlign = TextAlign.Center)
    Box(modifier = Modifier.weight(1.2f).padding(end = HdisTheme.spacing.sp3)) {
      // With a linked consumable, the tag shows its resolved name, falling back to the raw
      // linkCode if the map has no entry; otherwise a dash is shown.
      if (item.hasLinkedConsumable) {
        MiniTag(text = linkedName ?: item.linkCode, containerColor = c.brand50, contentColor = c.brand600)
      } else {
        Text("—", color = c.ink300, style = HdisTheme.typo.bodySm)
      }
    }
    // The ops column keeps its width even when canManage is false, so the row stays aligned with
    // the header.
    Row(
      modifier = Modifier.width(COL_OPS),
      horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
      verticalAlignment = Alignment.Top,
    ) {
      if (canManage) {
        XsButton(text = "编辑", onClick = onEdit)
        XsButton(text = "删除", onClick = onDelete, danger = true)
      }
    }
  }
}

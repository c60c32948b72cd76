/*
 * Builds the shared dialog shells and small form pieces for the basic-data screens, all styled
 * from HdisTheme and holding no state of their own. FormDialog and ConfirmDangerDialog each open a
 * Dialog and stack a title, a body, an optional red error line and two equal-width buttons. In
 * both, the left SecondaryButton calls onDismiss, the same callback the dialog fires on an outside
 * tap or back. Callers own the saving or working flag and the error text, and pass them back in on
 * each recomposition. SectionTitle, FieldHint, FormRow and ToggleRow are layout pieces for form
 * content.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Composable
/**
 * 内部表单弹窗外壳：共享居中 Dialog、双按钮（灰「取消」+ 主色动作）与错误区。
 */
internal fun FormDialog(
  title: String,
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
  confirmText: String,
  confirmEnabled: Boolean,
  isSaving: Boolean,
  error: String?,
  width: Dp,
  content: @Composable () -> Unit,
) {
  val colors = HdisTheme.colors
  val spacing = HdisTheme.spacing
  val typo = HdisTheme.typo

  // Turning off usePlatformDefaultWidth lets the width modifier below set the panel size instead
  // of the platform's default dialog width. Because onDismissRequest is onDismiss, an outside tap
  // or back still closes the dialog while isSaving is true.
  Dialog(
    onDismissRequest = onDismiss,
    properties = DialogProperties(usePlatformDefaultWidth = false),
  ) {
    Column(
      modifier = Modifier
        .width(width)
        .background(colors.bgPanel, HdisTheme.shapes.xl)
        .padding(spacing.sp9),
    ) {
      Text(text = title, style = typo.h3, color = colors.ink900, fontWeight = FontWeight.SemiBold)
      Spacer(modifier = Modifier.height(spacing.sp6))
      // The body is capped at 560dp and scrolls beyond that. Each child that content emits is
      // separated by sp6.
      Column(
        modifier = Modifier
          .heightIn(max = 560.dp)
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing.sp6),
      ) {
        content()
      }
      // The error sits between the body and the buttons only when it is non-null. An empty string
      // still adds the spacer and an empty line.
      if (error != null) {
        Spacer(modifier = Modifier.height(spacing.sp4))
        Text(text = error, style = typo.bodySm, color = colors.danger500)
      }
      Spacer(modifier = Modifier.height(spacing.sp7))
      Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing.sp4)) {
        // Both button boxes take weight 1f, so they split the row width equally after the sp4 gap.
        Box(Modifier.weight(1f)) {
          SecondaryButton(text = "取消", onClick = onDismiss)
        }
        Box(Modifier.weight(1f)) {
          // enabled and loading are passed straight through. Whether a tap reaches onConfirm while
          // loading is decided by HdisPrimaryButton.
          HdisPrimaryButton(text = confirmText, onClick = onConfirm, enabled = confirmEnabled, loading = isSaving)
        }
      }
    }
  }
}

/** 危险确认弹窗外壳：唯一的"确认"是除忙态外始终可点的危险色按钮。 */
@Composable
internal fun ConfirmDangerDialog(
  title: String,
  message: String,
  confirmText: String,
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
  isWorking: Boolean,
  error: String?,
) {
  val colors = HdisTheme.colors
  val spacing = HdisTheme.spacing
  val typo = HdisTheme.typo
  Dialog(
    onDismissRequest = onDismiss,
    properties = DialogProperties(usePlatformDefaultWidth = false),
  ) {
    Column(
      modifier = Modifier
        .width(420.dp)
        .background(colors.bgPanel, HdisTheme.shapes.xl)
        .padding(spacing.sp9),
    ) {
      Text(text = title, style = typo.h3, color = colors.ink900, fontWeight = FontWeight.SemiBold)
      Spacer(modifier = Modifier.height(spacing.sp5))
      Text(text = message, style = typo.bodySm, color = colors.ink600)
      if (error != null) {
        Spacer(modifier = Modifier.height(spacing.sp4))
        Text(text = error, style = typo.bodySm, color = colors.danger500)
      }
      Spacer(modifier = Modifier.height(spacing.sp7))
      Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing.sp4)) {
        Box(Modifier.weight(1f)) { SecondaryButton(text = "取消", onClick = onDismiss) }
        Box(Modifier.weight(1f)) {
          // Only isWorking disables the confirm button. Cancel stays clickable throughout.
          DangerButton(text = confirmText, onClick = onConfirm, enabled = !isWorking)
        }
      }
    }
  }
}

@Composable
private fun DangerButton(text: String, onClick: () -> Unit, enabled: Boolean) {
  val colors = HdisTheme.colors
  val density = HdisTheme.density
  val typo = HdisTheme.typo
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(density.fieldHeight)
      .background(if (enabled) colors.danger500 else colors.ink200, HdisTheme.shapes.md)
      .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier),
    contentAlignment = Alignment.Center,
  ) {
    Text(text = text, style = typo.titleLg, color = colors.ink0)
  }
}

@Composable
internal fun SecondaryButton(
  text: String,
  onClick: () -> Unit,
) {
  val colors = HdisTheme.colors
  val density = HdisTheme.density
  val typo = HdisTheme.typo
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(density.fieldHeight)
      .background(colors.bgPanel, HdisTheme.shapes.md)
      .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
      .clickable(onClick = onClick),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = text,
      style = typo.titleLg,
      color = colors.ink700,
    )
  }
}

@Composable
internal fun SectionTitle(text: String) {
  Text(
    text = text,
    style = HdisTheme.typo.title,
    color = HdisTheme.colors.ink800,
    fontWeight = FontWeight.SemiBold,
  )
}

@Composable
internal fun FieldHint(text: String?) {
  // A null hint emits nothing, so no space is reserved. Non-null text renders at caption size in
  // the danger color.
  if (text == null) return
  Text(text = text, style = HdisTheme.typo.caption, color = HdisTheme.colors.danger500)
}

@Composable
internal fun FormRow(content: @Composable RowScope.() -> Unit) {
  // Children are spaced by sp4 and centered vertically. The RowScope receiver lets callers give
  // fields weights.
  Row(
    Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    content()
  }
}

@Composable
internal fun ToggleRow(label: String, checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit) {
  val colors = HdisTheme.colors
  Row(
    modifier = modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The label's weight of 1f pushes the Switch to the right edge, and long labels wrap instead
    // of squeezing the switch.
    Text(text = label, style = HdisTheme.typo.bodySm, color = colors.ink700, modifier = Modifier.weight(1f))
    // The Switch is controlled: it shows only the checked value passed in, so onCheckedChange must
    // update the caller's state or the toggle will not move. Only the checked track and thumb
    // colors are overridden.
    Switch(
      checked = checked,
      onCheckedChange = onCheckedChange,
      colors = SwitchDefaults.colors(checkedTrackColor = colors.brand500, checkedThumbColor = colors.ink0),
    )
  }
}

/*
 * Fixed Chinese caption, callable only inside a Row scope because it is a RowScope extension.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.DictMaintenanceCancelLabel() { Text("取消") }

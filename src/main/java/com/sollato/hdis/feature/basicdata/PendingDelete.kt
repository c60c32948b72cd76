/*
 * Records one item to delete by its kind and code, plus a label to show.
 */
package com.sollato.hdis.feature.basicdata

data class PendingDelete(val kind: DeleteKind, val code: String, val label: String)

/*
 * Renders the stock document at each lazy-list index through DocRow.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.inventory.model.StockDoc

/**
 * Odd indices, such as 3, pass true as DocRow's second argument.
 */
private fun itemsIndexedContentLambda(
    items: List<StockDoc>,
    onOpen: (StockDoc) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val doc = items[index]
    DocRow(doc, index % 2 == 1, onOpen)
}

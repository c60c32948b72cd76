/*
 * Provides the draft list's row key, derived only from each row's position.
 */
package com.sollato.hdis.feature.inventory

internal val DraftPanelKey: (Int, DraftItem) -> Any = { index, _ -> index }

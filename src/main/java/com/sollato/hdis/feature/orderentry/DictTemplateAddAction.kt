/*
 * Click callback that passes its bound order template to the actions' template-add handler.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderTemplate

private class DictTemplateAddAction(
    private val actions: OrderEntryActions,
    private val tpl: OrderTemplate,
) : () -> Unit {
    override fun invoke() {
        actions.onAddTemplate(tpl)
    }
}

/*
 * Click handler that calls onSelect with the patient it was constructed with every time it is
 * invoked.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderEntryPatient

/** 患者行点击回调：选中对应 [patient]。 */
private class OePatientSelect(
    private val onSelect: (OrderEntryPatient) -> Unit,
    private val patient: OrderEntryPatient,
) : () -> Unit {
    override fun invoke() = onSelect(patient)
}

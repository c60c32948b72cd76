/*
 * Bundles the four roster-panel callbacks into one value, so the panel receives its handlers as a
 * single parameter.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.schedule.model.DialysisShift

data class RosterPanelActions(
    val onQueryChange: (String) -> Unit,
    val onShiftChange: (DialysisShift?) -> Unit,
    val onSortChange: (RosterSort) -> Unit,
    val onSelect: (String) -> Unit,
) {
    companion object {
        /**
         * Shared placeholder whose callbacks ignore their input and do nothing.
         */
        val NONE = RosterPanelActions({}, {}, {}, {})
    }
}

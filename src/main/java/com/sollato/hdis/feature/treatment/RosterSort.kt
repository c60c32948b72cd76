/*
 * Sort orders for the roster, each carrying its display label.
 */
package com.sollato.hdis.feature.treatment

enum class RosterSort(val label: String) {
    Machine("机位"),
    Name("姓名"),
}

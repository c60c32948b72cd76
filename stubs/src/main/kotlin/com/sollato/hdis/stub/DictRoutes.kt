package com.sollato.hdis.stub

/**
 * Stand-in backend: the dropdown dictionaries (seed/dicts.json): types, and items of a type with a
 * value, label, order and enabled flag. Areas serving a form's dropdowns read [Dicts.enabledItems];
 * the basic-data part adds the other types and their maintenance.
 */
class Dicts {
    private val seed = seed("dicts")
    val types = seed.records("types")
    val items = seed.records("items")

    /** The enabled items of [typeCode] in display order, as the dropdowns list them. */
    fun enabledItems(typeCode: String): List<MutableMap<String, Any?>> =
        items.filter { it["dictType"] == typeCode && it["enabled"] == true }.sortedBy { (it["sortNo"] as Number).toInt() }
}

val Call.dicts: Dicts get() = server.area("dicts") { Dicts() }

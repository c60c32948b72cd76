package com.sollato.hdis.stub

/**
 * Stand-in backend: the dropdown dictionaries (seed/dicts.json) and their maintenance under
 * 设置 › 基础字典. Types are fixed; items can be added, edited and enabled or disabled. Areas
 * serving a form's dropdowns read [Dicts.enabledItems].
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

/** Checks a saved item and writes it into [record]. */
private fun Call.takeDictItem(record: MutableMap<String, Any?>) {
    val value = body.need("value").trim()
    val label = body.need("label").trim()
    val type = record["dictType"]
    if (dicts.items.any { it !== record && it["dictType"] == type && it["value"] == value }) fail("选项值已存在：$value")
    record["value"] = value
    record["label"] = label
    record["sortNo"] = (body.int("sortNo") ?: 0).toLong()
    record["enabled"] = body.bool("enabled") ?: true
}

internal fun StubServer.dictRoutes() {
    route("GET", "api/dict-admin/types") { dicts.types }
    route("GET", "api/dict-admin/types/{typeCode}/items") {
        val type = path("typeCode")
        if (dicts.types.none { it["code"] == type }) fail("字典类目不存在：$type", 404)
        dicts.items.filter { it["dictType"] == type }.sortedBy { (it["sortNo"] as Number).toInt() }
    }
    route("POST", "api/dict-admin/items") {
        val type = body.need("dictType")
        if (dicts.types.none { it["code"] == type }) fail("字典类目不存在：$type", 404)
        val next = (dicts.items.mapNotNull { it["id"].toString().removePrefix("D").toIntOrNull() }.maxOrNull() ?: 0) + 1
        val record = mutableMapOf<String, Any?>("id" to "D%03d".format(next), "dictType" to type)
        takeDictItem(record)
        dicts.items += record
        record
    }
    route("PUT", "api/dict-admin/items/{id}") {
        val record = dicts.items.firstOrNull { it["id"] == path("id") } ?: fail("字典选项不存在", 404)
        takeDictItem(record)
        record
    }
}

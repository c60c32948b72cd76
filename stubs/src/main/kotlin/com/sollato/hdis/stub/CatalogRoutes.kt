package com.sollato.hdis.stub

/**
 * Stand-in backend: master data (seed/catalog.json) — consumables, their batches with stock on hand,
 * charge items, order templates and the form options. Order entry, inventory and master-data
 * maintenance all work on this one state.
 */
class Catalog {
    private val seed = seed("catalog")
    val consumables = seed.records("consumables")
    val batches = seed.records("batches")
    val chargeItems = seed.records("chargeItems")
    val templates = seed.records("templates")
    @Suppress("UNCHECKED_CAST")
    val units = fromJson(seed["units"]) as MutableList<String>
    @Suppress("UNCHECKED_CAST")
    val insuranceLevels = fromJson(seed["insuranceLevels"]) as MutableList<String>
}

val Call.catalog: Catalog get() = server.area("catalog") { Catalog() }

internal fun StubServer.catalogRoutes() {
}

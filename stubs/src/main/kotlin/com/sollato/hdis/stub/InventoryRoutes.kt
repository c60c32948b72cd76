package com.sollato.hdis.stub

/** Stand-in backend: stock, stock documents and reports. */
internal fun StubServer.inventoryRoutes() {
}

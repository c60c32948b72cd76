package com.sollato.hdis.stub

/** Stand-in backend: workbench, queue, monitoring and handover. */
internal fun StubServer.wardRoutes() {
}

package com.sollato.hdis.stub

/** Stand-in backend: body composition. */
internal fun StubServer.bodyRoutes() {
}

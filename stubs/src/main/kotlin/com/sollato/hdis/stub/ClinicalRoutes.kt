package com.sollato.hdis.stub

/** Stand-in backend: treatment sheets, signing, orders and order entry. */
internal fun StubServer.clinicalRoutes() {
}

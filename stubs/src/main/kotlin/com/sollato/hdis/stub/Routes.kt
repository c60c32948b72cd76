package com.sollato.hdis.stub

/** Stand-in backend: every area's routes, registered when the server is built. */
internal fun StubServer.registerRoutes() {
    authRoutes()
    shellRoutes()
    wardRoutes()
    patientRoutes()
    bodyRoutes()
    clinicalRoutes()
    scheduleRoutes()
    inventoryRoutes()
    catalogRoutes()
    dictRoutes()
    adminRoutes()
}

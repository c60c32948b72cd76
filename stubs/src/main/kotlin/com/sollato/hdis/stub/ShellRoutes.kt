package com.sollato.hdis.stub

/** Stand-in backend: settings, security, licence, app update and notifications. */
internal fun StubServer.shellRoutes() {
}

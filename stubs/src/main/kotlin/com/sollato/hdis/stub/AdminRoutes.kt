package com.sollato.hdis.stub

/** Stand-in backend: roles, user accounts and role permissions. */
internal fun StubServer.adminRoutes() {
}

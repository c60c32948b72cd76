/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.sollato.hdis;

public final class HdisApplication_ComponentTreeDeps {
}

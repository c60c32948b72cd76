/*
 * Defines workbench events; its only case, Navigate, carries a target route.
 */
package com.sollato.hdis.feature.workbench

sealed interface WorkbenchEvent {
    data class Navigate(val route: String) : WorkbenchEvent
}

/*
 * One-off events for the user menu screen, such as a finished logout.
 */
package com.sollato.hdis.ui.usermenu

/**
 * 用户菜单页的一次性事件。
 */
sealed interface UserMenuEvent {
    data object LoggedOut : UserMenuEvent
}

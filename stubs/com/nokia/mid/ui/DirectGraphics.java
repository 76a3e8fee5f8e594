/*
 * Stand-in for the device's Nokia UI API (com.nokia.mid.ui): the type DirectUtils.getDirectGraphics
 * returns. The game calls none of its drawing members.
 */
package com.nokia.mid.ui;

public interface DirectGraphics
{
}

/*
 * Stand-in for the photo picker's own photo grid adapter: the app only takes this class's simple
 * name as a log tag, so it holds nothing.
 */
package com.xiaopo.flying.poiphoto.ui.adapter;

public class PhotoAdapter {
}

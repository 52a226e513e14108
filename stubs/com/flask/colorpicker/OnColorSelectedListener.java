/*
 * Stand-in for the colour picker's selection listener: told the colour of each swatch the user
 * taps in the picker dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}

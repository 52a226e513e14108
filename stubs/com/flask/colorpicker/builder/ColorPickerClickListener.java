/*
 * Stand-in for the colour picker dialog's positive-button listener: given the selected colour and
 * the colours of all the swatches.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

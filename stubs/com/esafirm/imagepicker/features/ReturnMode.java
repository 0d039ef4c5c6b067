// Stand-in for the ImagePicker library (esafirm): when the picker returns after a capture.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL
}

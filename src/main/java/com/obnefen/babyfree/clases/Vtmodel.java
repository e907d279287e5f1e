/*
 * Empty class; @Keep stops code shrinking from removing it.
 */
package com.obnefen.babyfree.clases;

import androidx.annotation.Keep;

@Keep
public class Vtmodel {
}

/*
 * Empty class with no fields or methods of its own.
 */
package com.obnefen.babyfree.clases;

public class Vtfirebase {
}

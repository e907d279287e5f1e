/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.obnefen.babyfree.chat;

public class ChatKontrol {
}

/*
 * Declares an activity adding nothing to AppCompatActivity's inherited behavior.
 */
package com.obnefen.babyfree.chat;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivityiki extends AppCompatActivity {
}

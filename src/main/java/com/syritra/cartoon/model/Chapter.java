/*
 * Declares an empty chapter type with no fields or methods of its own.
 */
package com.syritra.cartoon.model;

public class Chapter {
}

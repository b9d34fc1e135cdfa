/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldevan.umeng;

public class Temp {
}

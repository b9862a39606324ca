/*
 * Declares an empty public class that has no fields or methods.
 */
package com.brinonia.apd_utils;

public class Utilidades {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellevan.key;

public class webKey {
}

/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.fentalix.xgame;

public final class Placeholder {
}

/*
 * Declares a final class that has no members of its own.
 */
package com.obvivik.total.guardian;

public final class Constants {
}

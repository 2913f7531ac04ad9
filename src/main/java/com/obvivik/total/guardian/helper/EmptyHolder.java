package com.obvivik.total.guardian.helper;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class EmptyHolder {}

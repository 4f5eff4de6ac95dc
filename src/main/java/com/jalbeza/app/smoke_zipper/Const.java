package com.jalbeza.app.smoke_zipper;

/**
 * Implemented by the splash and menu activities; it declares no members.
 */
public interface Const {
}

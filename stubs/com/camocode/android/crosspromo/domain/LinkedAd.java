package com.camocode.android.crosspromo.domain;

/**
 * Stand-in for one promoted app of the cross-promotion server; there is no server, so none is
 * ever made.
 */
public class LinkedAd {
}

/*
 * Declares an empty class, with no fields or methods at all.
 */
package com.pro.roomcard.turnamnt.fragment;

public class checkstatus {
}

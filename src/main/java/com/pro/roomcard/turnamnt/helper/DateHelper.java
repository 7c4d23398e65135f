/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.pro.roomcard.turnamnt.helper;

public class DateHelper {

}

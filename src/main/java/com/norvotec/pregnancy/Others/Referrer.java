/*
 * Empty class with no fields or methods.
 */
package com.norvotec.pregnancy.Others;

public class Referrer {}
